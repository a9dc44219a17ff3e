// Stand-in for the host server: compiles a formula of words with '|' (or), '&'
// (and), '!' (not) and parentheses; the factory makes each word's predicate.
package eu.velvevo.commons.util.collections;

import eu.velvevo.commons.util.lang.ScException;

public class PredicateFormula {
  public static <T> IPredicate<T> compileFormula(String pFormula, IPredicateFactory<T> pFactory) {
    int[] vOffset = {0};
    IPredicate<T> vResult = compileOr(pFormula, vOffset, pFactory);
    if(nextChar(pFormula, vOffset) != 0) throw new ScException("Unexpected character at " + vOffset[0] + " in formula: " + pFormula);
    return vResult;
  }

  protected static <T> IPredicate<T> compileOr(String pExp, int[] pOffset, IPredicateFactory<T> pFactory) {
    IPredicate<T> vResult = compileAnd(pExp, pOffset, pFactory);
    while(nextChar(pExp, pOffset) == '|') {
      pOffset[0]++;
      IPredicate<T> vLeft = vResult, vRight = compileAnd(pExp, pOffset, pFactory);
      vResult = pObject -> vLeft.match(pObject) || vRight.match(pObject);
    }
    return vResult;
  }

  protected static <T> IPredicate<T> compileAnd(String pExp, int[] pOffset, IPredicateFactory<T> pFactory) {
    IPredicate<T> vResult = compileNot(pExp, pOffset, pFactory);
    while(nextChar(pExp, pOffset) == '&') {
      pOffset[0]++;
      IPredicate<T> vLeft = vResult, vRight = compileNot(pExp, pOffset, pFactory);
      vResult = pObject -> vLeft.match(pObject) && vRight.match(pObject);
    }
    return vResult;
  }

  protected static <T> IPredicate<T> compileNot(String pExp, int[] pOffset, IPredicateFactory<T> pFactory) {
    char vChar = nextChar(pExp, pOffset);
    if(vChar == '!') {
      pOffset[0]++;
      IPredicate<T> vNot = compileNot(pExp, pOffset, pFactory);
      return pObject -> !vNot.match(pObject);
    }
    if(vChar == '(') {
      pOffset[0]++;
      IPredicate<T> vResult = compileOr(pExp, pOffset, pFactory);
      if(nextChar(pExp, pOffset) != ')') throw new ScException("Missing ')' in formula: " + pExp);
      pOffset[0]++;
      return vResult;
    }
    return pFactory.newPredicate(pExp, pOffset, pExp.length());
  }

  /** The next character past white space, 0 at the end. */
  protected static char nextChar(String pExp, int[] pOffset) {
    PredicateUtils.eatWhiteSpace(pExp, pOffset, pExp.length());
    return pOffset[0] < pExp.length() ? pExp.charAt(pOffset[0]) : 0;
  }
}
