// Stand-in for the host server: reads option values.
package eu.velvevo.commons.util.lang;

public class Options {
  /** A Boolean true or the text "true". */
  public static boolean isTrue(Object pValue) {
    return pValue instanceof Boolean ? (Boolean) pValue : pValue != null && "true".equalsIgnoreCase(pValue.toString().trim());
  }
}
