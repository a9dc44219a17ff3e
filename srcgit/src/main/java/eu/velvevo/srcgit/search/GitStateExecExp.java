/*
 * Runs the git state search expression in two ways. search lists items straight from the
 * repository's last diff: it keeps the diff buckets whose state code passes the compiled gitStates
 * formula, maps their git paths to source uris and sorts the rows. match builds a
 * GitStatesPredicate that checks one node's cached state, or a folder's deep state when deep is
 * set. Both can refresh the diff first, and the gitStates, deep and refresh properties must be
 * fixed functions.
 */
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

  /**
   * Turns one word of a gitStates formula into a test on a state bit mask: "dirty" tests the DIRTY
   * bits, "needCheck" also tests the conflicting bit, and an enum name tests that state's code.
   * "ignored" accepts 6 (6 & 4 = 4) but not 2.
   */
  protected static final IPredicateFactory<Short> GITST_PREDICATEFACT = (pExp, pOffset, pEnd) -> {
    PredicateUtils.eatWhiteSpace(pExp, pOffset, pEnd);
    String vWord = PredicateUtils.getWord(pExp, pOffset, pEnd).toString();
    if (vWord.equals("dirty")) return pSt -> (pSt & ESrcGitState.DIRTY) != 0;
    if (vWord.equals("needCheck")) return pSt -> (pSt & (ESrcGitState.DIRTY | ESrcGitState.conflicting.code())) != 0;
    // valueOf throws on unknown names; that exception is swallowed, so an unknown word, like an
    // empty one, becomes PREDICATE_TRUE and "nosuchstate" matches 0.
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

  /**
   * Initialise cet exécutable.
   *
   * @param pExp
   *          L'expression originale.
   */
  public ISearchExecutableExp init(GitStateExp pExp, ISearchExecutor.IMakeExecutableExpContext pMakeContext) {
    // Only the property functions are kept; they are evaluated later against each search context,
    // not here.
    fGitStates = pExp.getGitStates();
    fDeepMerge = pExp.getDeepMerge();
    fRefresh = pExp.getRefresh();
    return this;
  }

  @Override
  public ISearchPredicate match(ISearchContext.ISearchContextInternal pContext) {
    // The refresh runs before the predicate is built, so a refresh='true' match sees the renewed
    // diff.
    doRefresh(pContext);
    return new GitStatesPredicate(matchValue(), pContext);
  }

  @Override
  public boolean isSearchable() {
    return true;
  }

  @Override
  public Iterator<ISearchResultRow.ISearchResultRowInternal> search(ISearchContext.ISearchContextInternal pContext) {
    // A source without the Git aspect or outside any repository has no diff to list, so the search
    // returns nothing.
    ISrcGitAspect vGitAspect = pContext.getSrcFrom().getAspect(ISrcGitAspect.TYPE);
    // No git aspect on the search root gives an empty result and skips the refresh.
    if (vGitAspect == null) return Collections.emptyIterator();
    doRefresh(pContext);
    GitSrcDiff vLastDiff = vGitAspect.getRepoGit().getLastDiff();
    // Without a diff, no bucket can be listed.
    if (vLastDiff == null) return Collections.emptyIterator();
    // A nonzero cost hint marks a function that is not fixed; the formula is evaluated once for
    // the whole search.
    if (fGitStates.getCostFuncHint() != 0) throw new ScException("GitStates must be a fixed function");
    IPredicate<Short> vGitSt = PredicateFormula.compileFormula(fGitStates.evaluate(pContext).toString(), GITST_PREDICATEFACT);
    HashSet<String> vSet = new HashSet<>();
    // Each bucket is tested with that state's code alone. With "modified|added" only the modified
    // and added buckets are read. Items found in no bucket, such as unchanged ones, are never
    // listed here even when the formula would accept their state.
    if (vGitSt.match(ESrcGitState.conflicting.getCode())) fillResult(vLastDiff.getIndexDiff().getConflicting(), vLastDiff, vSet);
    if (vGitSt.match(ESrcGitState.missing.getCode())) fillResult(vLastDiff.getIndexDiff().getMissing(), vLastDiff, vSet);
    if (vGitSt.match(ESrcGitState.modified.getCode())) fillResult(vLastDiff.getIndexDiff().getModified(), vLastDiff, vSet);
    if (vGitSt.match(ESrcGitState.added.getCode())) fillResult(vLastDiff.getIndexDiff().getAdded(), vLastDiff, vSet);
    if (vGitSt.match(ESrcGitState.changed.getCode())) fillResult(vLastDiff.getIndexDiff().getChanged(), vLastDiff, vSet);
    if (vGitSt.match(ESrcGitState.ignored.getCode())) fillResult(vLastDiff.getIndexDiff().getIgnoredNotInIndex(), vLastDiff, vSet);
    if (vGitSt.match(ESrcGitState.removed.getCode())) fillResult(vLastDiff.getIndexDiff().getRemoved(), vLastDiff, vSet);
    if (vGitSt.match(ESrcGitState.untracked.getCode())) fillResult(vLastDiff.getIndexDiff().getUntracked(), vLastDiff, vSet);

    // The set has already merged paths found in several buckets, so each uri gives one row.
    ArrayList<ISearchResultRow.ISearchResultRowInternal> vResult = new ArrayList<>(vSet.size());
    ISrcNode vRoot = pContext.getSrcFrom().getAspect(ISrcNode.TYPE);
    // A search root that is not itself a node gets front-end nodes built from the server and each
    // uri.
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
    // The rows are sorted by the context's natural order, so results come out sorted, such as
    // "/add.xml" before "/mod.xml", whatever the bucket order.
    vResult.sort(pContext.getNaturalOrder());
    return vResult.iterator();
  }

  private void fillResult(Set<String> pGitPaths, GitSrcDiff pLastDiff, HashSet<String> pResult) {
    for (String vGitPath : pGitPaths) {
      // A git path with no source uri under this root is dropped, which limits results to the
      // searched source.
      String vSrcUri = pLastDiff.getSrcUriFromGitPath(vGitPath);
      if (vSrcUri != null) pResult.add(vSrcUri);
    }

  }

  /**
   * Without a refresh property nothing happens. The diff is renewed only when the fixed property
   * evaluates to true, and only for a root that has the git aspect.
   */
  protected void doRefresh(ISearchContext.ISearchContextInternal pContext) {
    if (fRefresh != null) {
      if (fRefresh.getCostFuncHint() != 0) throw new ScException("Refresh property must be a fixed function");
      if (Options.isTrue(fRefresh.evaluate(pContext))) {
        ISrcGitAspect vGitAspect = pContext.getSrcFrom().getAspect(ISrcGitAspect.TYPE);
        if (vGitAspect != null) vGitAspect.getRepoGit().refreshDiff();
      }

    }
  }

  /**
   * Checks one result row against the compiled gitStates formula; fResultExpected is the outcome
   * that counts as a match.
   */
  public class GitStatesPredicate implements ISearchPredicate {
    protected boolean fResultExpected;
    protected IPredicate<Short> fGitSt;
    protected boolean fDeep;

    public GitStatesPredicate(boolean pResultExpected, ISearchContext.ISearchContextInternal pContext) {
      fResultExpected = pResultExpected;
      // The formula and the deep flag are evaluated once per predicate, so both must be fixed
      // functions, as in search.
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
      // A node without the git aspect gives the opposite of the expected result.
      if (vGitAspect == null) return !fResultExpected;
      // Content status 2: the node is a folder, its state is computed over its whole content.
      if (fDeep && pEntry.getSrcNode().getContentStatus() == 2) {
        // The handler computes the folder's state from its content using the formula. In the
        // tests, /sub matches "modified" only with deep='true', and /su does not match, because
        // sub/mod.xml is not inside it.
        return fGitSt.match(vGitAspect.getRepoGit().getLastDeepNodeState(pEntry.getSrcNode(), fGitSt)) == fResultExpected;
      }
      else
        return fGitSt.match(vGitAspect.getLastGitState()) == fResultExpected;
    }

    @Override
    public int getCostHint() {
      return 6;
    }

  }
}
