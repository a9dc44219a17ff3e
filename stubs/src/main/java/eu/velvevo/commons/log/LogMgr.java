// Stand-in for the host server: the log of exceptions.
package eu.velvevo.commons.log;

public class LogMgr {
  public static void publishException(Throwable pError) {
    pError.printStackTrace();
  }

  /** An exception dropped on purpose: nothing is logged. */
  public static void removeException(Throwable pError) {
  }
}
