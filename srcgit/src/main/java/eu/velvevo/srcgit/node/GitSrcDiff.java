package eu.velvevo.srcgit.node;

import org.eclipse.jgit.lib.IndexDiff;
import org.eclipse.jgit.lib.Repository;

/**
 * Immutable snapshot of one IndexDiff with the repository and root offset it was computed against.
 */
public class GitSrcDiff {
  protected final IndexDiff fDiff;
  protected final String fGitToSrcRootPath;
  protected final Repository fRepo;
  
  public GitSrcDiff(IndexDiff pDiff, String pGitToSrcRootPath, Repository pRepo) {
    fDiff = pDiff;
    fGitToSrcRootPath = pGitToSrcRootPath;
    fRepo = pRepo;
  }
  
  public IndexDiff getIndexDiff() {
    return fDiff;
  }
  
  public String getGitToSrcRootPath() {
    return fGitToSrcRootPath;
  }
  
  public Repository getRepo() {
    return fRepo;
  }
  
  /**
   * Source URIs begin with '/', so plain concatenation yields e.g. "sub" + "/x.xml" = "sub/x.xml";
   * at the work tree the '/' is dropped ("/x.xml" gives "x.xml", the root "" stays "").
   */
  public String gitPathFromNodeUri(String pSrcUri) {
    return fGitToSrcRootPath.length() > 0 ? fGitToSrcRootPath.concat(pSrcUri) : pSrcUri.substring(Math.min(1, pSrcUri.length()));
  }
  
  /**
   * Returns null for the root itself and for paths outside the source root.
   */
  public String getSrcUriFromGitPath(String pGitPath) {
    int vRootLen = fGitToSrcRootPath.length();
    if(vRootLen == 0) return pGitPath.length() > 0 ? "/".concat(pGitPath) : null;
    if(pGitPath.length() > vRootLen && pGitPath.startsWith(fGitToSrcRootPath) && pGitPath.charAt(vRootLen) == '/') return pGitPath.substring(vRootLen); 
    return null;
  }
}
