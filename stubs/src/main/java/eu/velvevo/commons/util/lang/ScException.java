// Stand-in for the host server: an error of the server.
package eu.velvevo.commons.util.lang;

public class ScException extends RuntimeException {
  public ScException(String pMessage) {
    super(pMessage);
  }
}
