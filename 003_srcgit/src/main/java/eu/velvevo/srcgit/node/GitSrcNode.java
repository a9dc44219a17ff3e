package eu.velvevo.srcgit.node;

import com.scenari.src.ISrcNode;
import com.scenari.src.aspect.ISrcAspectDef;
import com.scenari.src.feature.fields.IFieldsProviderAspect;
import com.scenari.src.feature.search.ISearchAspect;
import com.scenari.src.helpers.base.SrcNodeWrapper;
import com.scenari.src.search.ISearchExecutableExp;
import com.scenari.src.search.ISearchExecutor;
import com.scenari.src.search.ISearchExp;
import com.scenari.src.search.SearchExpMgr;

import eu.velvevo.commons.util.collector.IDatasCollector;
import eu.velvevo.srcgit.ESrcGitState;
import eu.velvevo.srcgit.ISrcGitAspect;
import eu.velvevo.srcgit.SrcFeatureGit;
import eu.velvevo.srcgit.search.GitStateExecExp;
import eu.velvevo.srcgit.search.GitStateExp;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Wraps a source node so that it exposes its Git state as an aspect, as a collectable field and as
 * a search executor, all backed by the shared repository handler.
 */
public class GitSrcNode extends SrcNodeWrapper implements ISrcGitAspect, IFieldsProviderAspect, ISearchAspect {

  public static ISearchExecutor sGitSearchExecutors;

  static {
    SearchExpMgr.registerExp("GitState", GitStateExp.class);
    sGitSearchExecutors = new ISearchExecutor() {
      @Override
      public ISearchExecutableExp makeExecutableExp(ISearchExp pExp, IMakeExecutableExpContext pMakeContext) {
        // The class must match exactly, so subclasses of GitStateExp are not handled here.
        if (pExp.getClass() == GitStateExp.class) {
          return new GitStateExecExp(this).init((GitStateExp) pExp, pMakeContext);
        }
        // Returning null leaves any other expression to the other executors.
        return null;
      }

    };
    SearchExpMgr.registerExp(GitStateExp.ID, GitStateExp.class);
  }

  protected final GitRepoHandler fRepo;
  /**
   * The notComputed sentinel makes getLastGitState ask the repository on first read; after that
   * the cached value is reused until it is refreshed or recomputed.
   */
  protected short                fGitSt = ESrcGitState.notComputed.code();

  public GitSrcNode(ISrcNode pSubSource, GitRepoHandler pRepo) {
    super(pSubSource);
    fRepo = pRepo;
  }

  @Override
  protected Object getAspectForThis(ISrcAspectDef pDefinition) {
    if (pDefinition == ISrcGitAspect.TYPE)
      return this;
    if (pDefinition == IFieldsProviderAspect.TYPE)
      return this;
    if (pDefinition == ISearchAspect.TYPE)
      return this;
    return super.getAspectForThis(pDefinition);
  }

  @Override
  public short getLastGitState() {
    if (this.fGitSt == ESrcGitState.notComputed.code()) {
      this.fGitSt = this.fRepo.getLastNodeState(this);
    }
    return this.fGitSt;
  }

  @Override
  public short refreshGitState() {
    // Unlike getLastGitState, this always queries the repository and overwrites the cache.
    return this.fGitSt = this.fRepo.getLastNodeState(this);
  }

  @Override
  public GitRepoHandler getRepoGit() {
    return this.fRepo;
  }

  @Override
  public void fillFields(IDatasCollector pFieldsToCollect) {
    if (pFieldsToCollect.isDataWanted(SrcFeatureGit.DATAKEY_gitSt)) {
      pFieldsToCollect.setData(SrcFeatureGit.DATAKEY_gitSt, getLastGitState());
    }
  }

  @Override
  protected ISrcNode xCreateSrcNode(ISrcNode pSubSource) {
    // Child nodes share this node's repository handler.
    return new GitSrcNode(pSubSource, this.fRepo);
  }
  
  
  public OutputStream newOutputStream(boolean pEnsureBuffered) throws Exception { 
    short vSt = getLastGitState();
    // Only nodes outside the none, ignored and untracked states get a stream that updates the
    // state on close; the others write through the plain stream and keep their cached state.
    if(vSt != ESrcGitState.none.code() && vSt != ESrcGitState.ignored.code() && vSt != ESrcGitState.untracked.code()) {
      return new FilterOutputStream(super.newOutputStream(pEnsureBuffered)) {
        @Override
        public void close() throws IOException {
          // The underlying stream is closed first so the written content is complete before the
          // new state is computed.
          super.close();
          fGitSt = fRepo.computeNodeState(GitSrcNode.this);
        }
      };
    } else {
      return super.newOutputStream(pEnsureBuffered);
    }
  }

  public boolean removeSrc() {
    // The state is recomputed only on success; a failed removal keeps the cached state.
    if(fSubSrcContent.removeSrc()) {
      fGitSt = fRepo.computeNodeState(this);
      return true;
    }
    return false;
  }

  public boolean createAsFile(Object... pOptions) {
    if(fSubSrcContent.createAsFile(pOptions)) {
      fGitSt = fRepo.computeNodeState(this);
      return true;
    }
    return false;
  }

  @Override
  public void listExecutors(List<ISearchExecutor> pListToAppend) {
    pListToAppend.add(sGitSearchExecutors);
  }

}
