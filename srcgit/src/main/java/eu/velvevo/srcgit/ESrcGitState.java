/*
 * Git states of a source node as bit flags that are summed into one short code; the negative codes
 * lie outside the flag set.
 */
package eu.velvevo.srcgit;

public enum ESrcGitState{
  notComputed(-2),
  none(-1),
  insynch(0),
  conflicting(1),
  untracked(2),
  ignored(4),
  added(8),
  changed(16),
  modified(32),
  removed(64),
  missing(128);
  
  public final static short DIRTY;
  
  static {
    // 2|8|16|32|64|128 = 250; conflicting and ignored do not count as dirty.
    DIRTY = (short)(untracked.getCode() | added.getCode() | changed.getCode() | modified.getCode() | removed.getCode() | missing.getCode());
  }
  
  
  private Short fCode;
  
  private ESrcGitState(int pCode) {
    fCode = (short) pCode;
  }
  
  public short code() {
    return fCode;
  }
  
  public Short getCode() {
    return fCode;
  }
}
