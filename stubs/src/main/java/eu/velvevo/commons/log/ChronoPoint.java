// Stand-in for the host server: counts and sums timings past the first
// excluded ones.
package eu.velvevo.commons.log;

public class ChronoPoint {
  protected int fExcludeFirsts;
  protected long fCount;
  protected long fSumNanos;

  public ChronoPoint setExcludeFirsts(int pExcludeFirsts) {
    fExcludeFirsts = pExcludeFirsts;
    return this;
  }

  public long begin() {
    return System.nanoTime();
  }

  public synchronized void end(long pBegin) {
    if(++fCount > fExcludeFirsts) fSumNanos += System.nanoTime() - pBegin;
  }
}
