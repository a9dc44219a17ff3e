// Stand-in for the host server: reads formulas.
package eu.velvevo.commons.util.collections;

public class PredicateUtils {
  public static void eatWhiteSpace(CharSequence pExp, int[] pOffset, int pEnd) {
    while(pOffset[0] < pEnd && Character.isWhitespace(pExp.charAt(pOffset[0]))) pOffset[0]++;
  }

  public static CharSequence getWord(CharSequence pExp, int[] pOffset, int pEnd) {
    int vStart = pOffset[0];
    while(pOffset[0] < pEnd && Character.isJavaIdentifierPart(pExp.charAt(pOffset[0]))) pOffset[0]++;
    return pExp.subSequence(vStart, pOffset[0]);
  }
}
