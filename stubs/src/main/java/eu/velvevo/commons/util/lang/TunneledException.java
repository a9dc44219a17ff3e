// Stand-in for the host server: carries a checked exception unchecked.
package eu.velvevo.commons.util.lang;

public class TunneledException extends RuntimeException {
  public TunneledException(Throwable pCause) {
    super(pCause);
  }

  public static RuntimeException wrap(Throwable pError) {
    return pError instanceof RuntimeException ? (RuntimeException) pError : new TunneledException(pError);
  }
}
