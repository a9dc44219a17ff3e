/*
 * Wraps each source node with a git state that is cached per node and taken from a shared
 * repository handler. The node answers the git, fields and search aspects itself. Reads fill the
 * cache lazily from the handler's last computed state, while a write, create or remove through the
 * node recomputes it at once. Every child node is wrapped again with the same handler. Loading the
 * class registers the git state search expression, and each node offers one shared executor for
 * it.
 */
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

import org.jetbrains.annotations.NotNull;

public class GitSrcNode extends SrcNodeWrapper implements ISrcGitAspect, IFieldsProviderAspect, ISearchAspect {
  /**
   * One executor is shared by all nodes and handed out by listExecutors; it turns only GitStateExp
   * instances into executables.
   */
  public static ISearchExecutor sGitSearchExecutor;
  static {
    // The same expression class is registered again under GitStateExp.ID below.
    SearchExpMgr.registerExp("GitState", GitStateExp.class);
    sGitSearchExecutor = new ISearchExecutor() {
      @Override
      public ISearchExecutableExp makeExecutableExp(ISearchExp pExp, IMakeExecutableExpContext pMakeContext) {
        // The check uses exact class equality, so subclasses of GitStateExp get null and are left
        // to other executors.
        if(pExp.getClass() == GitStateExp.class)
          return new GitStateExecExp(this).init((GitStateExp) pExp, pMakeContext);
        return null;
      }
    };
    SearchExpMgr.registerExp(GitStateExp.ID, GitStateExp.class);
  }
  protected final GitRepoHandler fRepo;
  /**
   * Starts as notComputed so that the first getLastGitState asks the handler; any write through
   * this node replaces it.
   */
  protected short fGitSt = ESrcGitState.notComputed.code();
  
  public GitSrcNode(ISrcNode pSubSource, GitRepoHandler pRepo) {
    super(pSubSource);
    fRepo = pRepo;
  }
  
  @Override
  protected Object getAspectForThis(ISrcAspectDef pDefinition) {
    if(pDefinition == ISrcGitAspect.TYPE) return this;
    if(pDefinition == IFieldsProviderAspect.TYPE) return this;
    if(pDefinition == ISearchAspect.TYPE) return this;
    return super.getAspectForThis(pDefinition);
  }
  
  @Override
  public short getLastGitState() {
    // Lazy: the handler is asked only once, and later calls return the cached value until
    // refreshGitState or a write updates it.
    if(fGitSt == ESrcGitState.notComputed.code()) {
      fGitSt = fRepo.getLastNodeState(this);
    }
    return fGitSt;
  }
  
  @Override
  public short refreshGitState() {
    // Always asks the handler again, even if a value is cached; SvcSrcGit compares this result
    // with the previous one to decide whether to send a change event.
    return fGitSt = fRepo.getLastNodeState(this);
  }
  
  @Override
  public GitRepoHandler getRepoGit() {
    return fRepo;
  }
  
  @Override
  public void fillFields(IDatasCollector pFieldsToCollect) {
    if (pFieldsToCollect.isDataWanted(SrcFeatureGit.DATAKEY_gitSt)) pFieldsToCollect.setData(SrcFeatureGit.DATAKEY_gitSt, getLastGitState());
  }
  
  @Override
  public OutputStream newOutputStream(boolean pEnsureBuffered) throws Exception {
    short vSt = getLastGitState();
    // For the none, ignored and untracked states, the plain stream is returned and the cached
    // state is left as it is.
    if(vSt == ESrcGitState.none.code() || vSt == ESrcGitState.ignored.code() || vSt == ESrcGitState.untracked.code()) {
      return super.newOutputStream(pEnsureBuffered);
    } else {
      // For any other state the stream is wrapped so the state is recomputed once writing ends;
      // the test turns 0 into 32 after rewriting same.xml.
      return new FilterOutputStream(super.newOutputStream(pEnsureBuffered)) {
        @Override
        public void write(byte @NotNull[] pB, int pOff, int pLen) throws IOException {
          // FilterOutputStream's own array write goes byte by byte, so this passes the whole block
          // straight to the wrapped stream.
          out.write(pB, pOff, pLen);
        }
        
        @Override
        public void close() throws IOException {
          // The underlying stream is closed first, so the new content is on disk before
          // computeNodeState reads it.
          super.close();
          fGitSt = fRepo.computeNodeState(GitSrcNode.this);
        }
      };
    }
  }
  
  @Override
  public boolean removeSrc() {
    // The state is recomputed only when the removal succeeds; the test sees 128 after removing
    // same.xml.
    if(fSubSrcContent.removeSrc()) {
      fGitSt = fRepo.computeNodeState(this);
      return true;
    }
    return false;
  }
  
  @Override
  public boolean createAsFile(Object... pOptions) {
    // As with removal, a failed create keeps the cached state; the test sees 2 after creating
    // new.xml.
    if(fSubSrcContent.createAsFile(pOptions)) {
      fGitSt = fRepo.computeNodeState(this);
      return true;
    }
    return false;
  }
  
  @Override
  public void listExecutors(List<ISearchExecutor> pListToAppend) {
    pListToAppend.add(sGitSearchExecutor);
  }
  
  @Override
  protected @NotNull ISrcNode xCreateSrcNode(@NotNull ISrcNode pSubSource) {
    // Children share this node's handler, so every node reached through findNodeByUri carries the
    // git aspects.
    return new GitSrcNode(pSubSource, fRepo);
  }
}
