/*
 * Finds the Git repository that encloses a source node's file path, diffs it against HEAD with
 * JGit, and turns the diff into ESrcGitState codes for nodes. The constructor calls resetGitRepo,
 * which opens the repository and works out the source root's path inside the work tree.
 * refreshDiff caches a GitSrcDiff limited to that subtree, and getLastDiff fills the cache lazily.
 * The getLast* methods read that cache, while computeNodeState runs a fresh diff for one path
 * without storing it. Reset, refresh and cache reads are synchronized, and the cache field is
 * volatile.
 */
package eu.velvevo.srcgit.node;

import com.scenari.src.ISrcNode;
import com.scenari.src.feature.alternateurl.SrcFeatureAlternateUrl;

import eu.velvevo.commons.log.ChronoMgr;
import eu.velvevo.commons.log.ChronoPoint;
import eu.velvevo.commons.log.LogMgr;
import eu.velvevo.commons.util.collections.IPredicate;
import eu.velvevo.commons.util.lang.TunneledException;
import eu.velvevo.commons.util.path.PathUtils;
import eu.velvevo.srcgit.ESrcGitState;

import java.io.File;
import java.nio.file.Paths;
import java.util.Collection;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.IndexDiff;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectLoader;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevTree;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.eclipse.jgit.treewalk.FileTreeIterator;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.jgit.treewalk.filter.PathFilter;

public class GitRepoHandler {
  /**
   * Timing probe wrapped around the per-node diff in computeNodeState.
   */
  static ChronoPoint sChronoComputeNodeState = ChronoMgr.register(GitRepoHandler.class.getName()+".computeNodeState", "", true).setExcludeFirsts(1); 
  protected ISrcNode fRootSubNode;
  protected Repository fRepo;
  /**
   * Source root relative to the work tree, e.g. work tree /w and root /w/sub give "sub"; it is
   * empty when the root is the work tree itself.
   */
  protected String fGitToSrcRootPath;
  /**
   * Null until the first diff and again after each reset.
   */
  protected volatile GitSrcDiff fLastDiff;
  
  public GitRepoHandler(ISrcNode pRootSubNode) {
    fRootSubNode = pRootSubNode;
    resetGitRepo();
  }
  
  /**
   * Closes any open repository and clears the cache so the next read diffs again. findGitDir
   * searches upward from the node's file path. With no file path or no Git directory, fRepo stays
   * null and every state query returns none.
   */
  public synchronized void resetGitRepo() {
    if(fRepo != null) fRepo.close();
    fRepo = null;
    fLastDiff = null;
    String vStartPath = SrcFeatureAlternateUrl.getFilePath(fRootSubNode);
    if(vStartPath != null) {
      try {
        FileRepositoryBuilder vBuilder = new FileRepositoryBuilder().findGitDir(new File(vStartPath));
        if(vBuilder.getGitDir() != null) {
          fRepo = vBuilder.build();
          fGitToSrcRootPath = PathUtils.pathToString(fRepo.getWorkTree().toPath().relativize(Paths.get(vStartPath)));
        }
      } catch (Exception e) {
        // A failure is only logged, so the handler keeps working with no repository.
        LogMgr.publishException(e);
      }
    }
  }
  
  /**
   * Replaces the cached diff with a new HEAD-versus-work-tree diff and returns it, or returns null
   * when there is no repository.
   */
  public synchronized GitSrcDiff refreshDiff() {
    if(fRepo==null) return null;
    try {
      IndexDiff vDiff = new IndexDiff(fRepo, Constants.HEAD, new FileTreeIterator(fRepo));
      // An empty root path means the whole work tree, so no filter is set.
      if(fGitToSrcRootPath.length()>0) vDiff.setFilter(PathFilter.create(fGitToSrcRootPath));
      vDiff.diff();
      return fLastDiff = new GitSrcDiff(vDiff, fGitToSrcRootPath, fRepo);
    } catch (Exception e) {
      // Checked JGit exceptions are rethrown unchecked.
      throw TunneledException.wrap(e);
    }
  }
  
  /**
   * Still returns null after the refresh when no repository was found.
   */
  public synchronized GitSrcDiff getLastDiff() {
    if(fLastDiff==null) {
      refreshDiff();
    }
    return fLastDiff;
  }
  
  /**
   * Uses exact path lookup on the cached diff, so entries below a folder node don't affect its
   * code; getLastDeepNodeState covers subtrees.
   */
  public short getLastNodeState(ISrcNode pNode) {
    GitSrcDiff vLastDiff = getLastDiff();
    if(vLastDiff==null) return ESrcGitState.none.code();
    String vGitPath = vLastDiff.gitPathFromNodeUri(pNode.getSrcUri());
    return getPathState(vLastDiff.fDiff, vGitPath);
  }
  
  /**
   * Merges the flags of every cached diff entry at or below the node's path, limited to the states
   * that pStatesToEval accepts.
   */
  public short getLastDeepNodeState(ISrcNode pNode, IPredicate<Short> pStatesToEval) {
    GitSrcDiff vLastDiff = getLastDiff();
    if(vLastDiff==null) return ESrcGitState.none.code();
    String vGitPath = vLastDiff.gitPathFromNodeUri(pNode.getSrcUri());
    return getPathMergedStates(vLastDiff.getIndexDiff(), vGitPath, pStatesToEval);
  }
  
  /**
   * Runs a new diff filtered to this node's path, so the result is current even when the cache is
   * stale. The cache itself is left unchanged.
   */
  public short computeNodeState(ISrcNode pNode) {
    long vTs = sChronoComputeNodeState.begin();
    GitSrcDiff vLastDiff = getLastDiff();
    if(vLastDiff == null) return ESrcGitState.none.code();
    try {
      String vGitPath = vLastDiff.gitPathFromNodeUri(pNode.getSrcUri());
      IndexDiff vDiff = new IndexDiff(vLastDiff.fRepo, Constants.HEAD, new FileTreeIterator(vLastDiff.fRepo));
      vDiff.setFilter(PathFilter.create(vGitPath));
      vDiff.diff();
      sChronoComputeNodeState.end(vTs);
      return getPathState(vDiff, vGitPath);
    } catch(Exception e) {
      throw TunneledException.wrap(e);
    }
  }
  
  /**
   * Returns the blob stored at HEAD for the node, or null when the path is absent from HEAD or no
   * commit exists yet.
   */
  public ObjectLoader getRepoNodeContent(ISrcNode pNode) {
    GitSrcDiff vLastDiff = getLastDiff();
    if(vLastDiff==null) return null;
    String vGitPath = vLastDiff.gitPathFromNodeUri(pNode.getSrcUri());
    Repository vRepo = vLastDiff.fRepo;
    try(RevWalk vRevWalk = new RevWalk(vRepo)) {
      ObjectId vHeadId = vRepo.resolve(Constants.HEAD);
      if(vHeadId == null) return null;
      RevTree vTree = vRevWalk.parseCommit(vHeadId).getTree();
      try(TreeWalk vTreeWalk = new TreeWalk(vRepo)) {
        vTreeWalk.addTree(vTree);
        // Recursive, so the walk goes down into subtrees to reach a nested path.
        vTreeWalk.setRecursive(true);
        vTreeWalk.setFilter(PathFilter.create(vGitPath));
        if (!vTreeWalk.next()) {
          return null;
        }
        // Index 0 is the only tree added, HEAD's tree.
        return vRepo.open(vTreeWalk.getObjectId(0));
      }
    } catch(Exception e) {
      throw TunneledException.wrap(e);
    }
  }
  
  /**
   * Untracked and ignored exclude the index states, removed wins over missing, and conflicting
   * adds on top. The flags are distinct powers of two, so the sum equals a bitwise OR. For
   * example, a file that is staged as new and then edited gives added 8 + modified 32 = 40.
   */
  protected short getPathState(IndexDiff pLastDiff, String pGitPath) {
    short vSt = ESrcGitState.insynch.code();
    if(pLastDiff.getUntracked().contains(pGitPath)) {
      vSt += ESrcGitState.untracked.code();
    } else if(pLastDiff.getIgnoredNotInIndex().contains(pGitPath)) {
      vSt += ESrcGitState.ignored.code();
    } else {
      if(pLastDiff.getAdded().contains(pGitPath)) vSt += ESrcGitState.added.code();
      if(pLastDiff.getChanged().contains(pGitPath)) vSt += ESrcGitState.changed.code();
      if(pLastDiff.getModified().contains(pGitPath)) vSt += ESrcGitState.modified.code();
      if(pLastDiff.getRemoved().contains(pGitPath)) vSt += ESrcGitState.removed.code();
      else if(pLastDiff.getMissing().contains(pGitPath)) vSt += ESrcGitState.missing.code();
    }
    if(pLastDiff.getConflicting().contains(pGitPath)) vSt += ESrcGitState.conflicting.code();
    return vSt;
  }
  
  /**
   * Each flag is added at most once, however many entries match, so the sum stays a valid bit set.
   * No flag excludes another here. For example, "sub" holding one untracked file and one modified
   * file gives 2 + 32 = 34 when every state is accepted.
   */
  protected short getPathMergedStates(IndexDiff pLastDiff, String pGitPath, IPredicate<Short> pStatesToEval) {
    short vSt = ESrcGitState.insynch.code();
    
    if(pStatesToEval.match(ESrcGitState.untracked.getCode()) && isPathMatch(pLastDiff.getUntracked(), pGitPath)) vSt += ESrcGitState.untracked.code();
    if(pStatesToEval.match(ESrcGitState.ignored.getCode()) && isPathMatch(pLastDiff.getIgnoredNotInIndex(), pGitPath)) vSt += ESrcGitState.ignored.code();
    if(pStatesToEval.match(ESrcGitState.added.getCode()) && isPathMatch(pLastDiff.getAdded(), pGitPath)) vSt += ESrcGitState.added.code();
    if(pStatesToEval.match(ESrcGitState.changed.getCode()) && isPathMatch(pLastDiff.getChanged(), pGitPath)) vSt += ESrcGitState.changed.code();
    if(pStatesToEval.match(ESrcGitState.modified.getCode()) && isPathMatch(pLastDiff.getModified(), pGitPath)) vSt += ESrcGitState.modified.code();
    if(pStatesToEval.match(ESrcGitState.removed.getCode()) && isPathMatch(pLastDiff.getRemoved(), pGitPath)) vSt += ESrcGitState.removed.code();
    if(pStatesToEval.match(ESrcGitState.missing.getCode()) && isPathMatch(pLastDiff.getMissing(), pGitPath)) vSt += ESrcGitState.missing.code();
    if(pStatesToEval.match(ESrcGitState.conflicting.getCode()) && isPathMatch(pLastDiff.getConflicting(), pGitPath)) vSt += ESrcGitState.conflicting.code();
    
    return vSt;
  }
  
  protected boolean isPathMatch(Collection<String> pList, String pGitPath) {
    for(String vP : pList) {
      // The prefix has to end at a '/' boundary: "sub" matches "sub" and "sub/a.xml" but not
      // "subx/a.xml".
      if(vP.startsWith(pGitPath) && (vP.length()==pGitPath.length() || vP.charAt(pGitPath.length()) == '/')) return true;
    }
    return false;
  }
}
