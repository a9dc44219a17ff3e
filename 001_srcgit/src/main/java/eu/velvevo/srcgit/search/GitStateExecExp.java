package eu.velvevo.srcgit.search;

import com.scenari.src.ISrcNode;
import com.scenari.src.ISrcServer;
import com.scenari.src.helpers.util.SrcNodeFrontEnd;
import com.scenari.src.search.ISearchContext;
import com.scenari.src.search.ISearchExecutableExp;
import com.scenari.src.search.ISearchExecutor;
import com.scenari.src.search.ISearchFunction;
import com.scenari.src.search.ISearchPredicate;
import com.scenari.src.search.ISearchResultRow;
import com.scenari.src.search.helpers.base.ExecutableExpBase;
import com.scenari.src.search.helpers.util.ResultRowSrcNode;

import eu.velvevo.commons.util.collections.IPredicate;
import eu.velvevo.commons.util.collections.IPredicateFactory;
import eu.velvevo.commons.util.collections.PredicateFormula;
import eu.velvevo.commons.util.collections.PredicateUtils;
import eu.velvevo.commons.util.lang.Options;
import eu.velvevo.commons.util.lang.ScException;
import eu.velvevo.srcgit.ESrcGitState;
import eu.velvevo.srcgit.ISrcGitAspect;
import eu.velvevo.srcgit.node.GitSrcDiff;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class GitStateExecExp extends ExecutableExpBase {
  static final IPredicate<Integer> sDirty = pSt -> false;

  protected static final IPredicateFactory<Short> GITST_PREDICATEFACT = (pExp, pOffset, pEnd) -> {
    PredicateUtils.eatWhiteSpace(pExp, pOffset, pEnd);
    String vWord = PredicateUtils.getWord(pExp, pOffset, pEnd).toString();
    if (vWord.equals("dirty")) return pSt -> (pSt & ESrcGitState.DIRTY) != 0;
    if (vWord.equals("needCheck")) return pSt -> (pSt & (ESrcGitState.DIRTY | ESrcGitState.conflicting.code())) != 0;
    if (vWord.length() > 0) {
      try {
        ESrcGitState vSt = ESrcGitState.valueOf(vWord);
        return pSt -> (pSt & vSt.code()) != 0;
      }
      catch (Exception e) {}
    }
    return IPredicate.PREDICATE_TRUE;
  };

  protected ISearchFunction fGitStates;
  protected ISearchFunction fDeepMerge;
  protected ISearchFunction fRefresh;

  public GitStateExecExp(ISearchExecutor pExecutor) {
    super(pExecutor);
  }

  public ISearchExecutableExp init(GitStateExp pExp, ISearchExecutor.IMakeExecutableExpContext pMakeContext) {
    fGitStates = pExp.getGitStates();
    fDeepMerge = pExp.getDeepMerge();
    fRefresh = pExp.getRefresh();
    return this;
  }

  @Override
  public ISearchPredicate match(ISearchContext.ISearchContextInternal pContext) {
    doRefresh(pContext);
    return new GitStatesPredicate(matchValue(), pContext);
  }

  @Override
  public boolean isSearchable() {
    return true;
  }

  @Override
  public Iterator<ISearchResultRow.ISearchResultRowInternal> search(ISearchContext.ISearchContextInternal pContext) {
    ISrcGitAspect vGitAspect = pContext.getSrcFrom().getAspect(ISrcGitAspect.TYPE);
    if (vGitAspect == null) return Collections.emptyIterator();
    doRefresh(pContext);
    GitSrcDiff vLastDiff = vGitAspect.getRepoGit().getLastDiff();
    if (fGitStates.getCostFuncHint() != 0) throw new ScException("GitStates must be a fixed function");
    IPredicate<Short> vGitSt = PredicateFormula.compileFormula(fGitStates.evaluate(pContext).toString(), GITST_PREDICATEFACT);
    HashSet<String> vSet = new HashSet<>();
    if (vGitSt.match(ESrcGitState.conflicting.getCode())) fillResult(vLastDiff.getIndexDiff().getConflicting(), vLastDiff, vSet);
    if (vGitSt.match(ESrcGitState.missing.getCode())) fillResult(vLastDiff.getIndexDiff().getMissing(), vLastDiff, vSet);
    if (vGitSt.match(ESrcGitState.modified.getCode())) fillResult(vLastDiff.getIndexDiff().getModified(), vLastDiff, vSet);
    if (vGitSt.match(ESrcGitState.added.getCode())) fillResult(vLastDiff.getIndexDiff().getAdded(), vLastDiff, vSet);
    if (vGitSt.match(ESrcGitState.changed.getCode())) fillResult(vLastDiff.getIndexDiff().getChanged(), vLastDiff, vSet);
    if (vGitSt.match(ESrcGitState.ignored.getCode())) fillResult(vLastDiff.getIndexDiff().getIgnoredNotInIndex(), vLastDiff, vSet);
    if (vGitSt.match(ESrcGitState.removed.getCode())) fillResult(vLastDiff.getIndexDiff().getRemoved(), vLastDiff, vSet);
    if (vGitSt.match(ESrcGitState.untracked.getCode())) fillResult(vLastDiff.getIndexDiff().getUntracked(), vLastDiff, vSet);

    ArrayList<ISearchResultRow.ISearchResultRowInternal> vResult = new ArrayList<>(vSet.size());
    ISrcNode vRoot = pContext.getSrcFrom().getAspect(ISrcNode.TYPE);
    if (vRoot == null) {
      ISrcServer vRootSrv = pContext.getSrcFrom();
      for (String vSrcUri : vSet) {
        vResult.add(new ResultRowSrcNode(new SrcNodeFrontEnd(vRootSrv, vSrcUri), pContext));
      }
    }
    else {
      for (String vSrcUri : vSet) {
        vResult.add(new ResultRowSrcNode(vRoot.findNodeByUri(vSrcUri), pContext));
      }
    }
    vResult.sort(pContext.getNaturalOrder());
    return vResult.iterator();
  }

  private void fillResult(Set<String> pGitPaths, GitSrcDiff pLastDiff, HashSet<String> pResult) {
    for (String vGitPath : pGitPaths) {
      String vSrcUri = pLastDiff.getSrcUriFromGitPath(vGitPath);
      if (vSrcUri != null) pResult.add(vSrcUri);
    }

  }

  protected void doRefresh(ISearchContext.ISearchContextInternal pContext) {
    if (fRefresh != null) {
      if (fRefresh.getCostFuncHint() != 0) throw new ScException("Refresh property must be a fixed function");
      if (Options.isTrue(fRefresh.evaluate(pContext))) {
        ISrcGitAspect vGitAspect = pContext.getSrcFrom().getAspect(ISrcGitAspect.TYPE);
        if (vGitAspect != null) vGitAspect.getRepoGit().refreshDiff();
      }

    }
  }

  public class GitStatesPredicate implements ISearchPredicate {
    protected boolean fResultAttempted;
    protected IPredicate<Short> fGitSt;
    protected boolean fDeep;

    public GitStatesPredicate(boolean pResultAttempted, ISearchContext.ISearchContextInternal pContext) {
      fResultAttempted = pResultAttempted;
      if (fGitStates.getCostFuncHint() != 0) throw new ScException("GitStates must be a fixed function");
      fGitSt = PredicateFormula.compileFormula(fGitStates.evaluate(pContext).toString(), GITST_PREDICATEFACT);
      if (fDeepMerge != null) {
        if (fDeepMerge.getCostFuncHint() != 0) throw new ScException("Deep property must be a fixed function");
        fDeep = Options.isTrue(fDeepMerge.evaluate(pContext));
      }
    }

    @Override
    public boolean match(@NotNull ISearchResultRow.ISearchResultRowInternal pEntry) {
      ISrcGitAspect vGitAspect = pEntry.getSrcNode().getAspect(ISrcGitAspect.TYPE);
      if (vGitAspect == null) return !fResultAttempted;
      if (fDeep && pEntry.getSrcNode().getContentStatus() == 2) {
        return fGitSt.match(vGitAspect.getRepoGit().getLastDeepNodeState(pEntry.getSrcNode(), fGitSt)) == fResultAttempted;
      }
      else
        return fGitSt.match(vGitAspect.getLastGitState()) == fResultAttempted;
    }

    @Override
    public int getCostHint() {
      return 6;
    }

  }
}
