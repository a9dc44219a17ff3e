// Stand-in for the host server: registers timing points.
package eu.velvevo.commons.log;

public class ChronoMgr {
  public static ChronoPoint register(String pName, String pDescription, boolean pEnabled) {
    return new ChronoPoint();
  }
}
