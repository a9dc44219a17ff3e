// Stand-in for the host server: makes the predicate of one word of a formula.
package eu.velvevo.commons.util.collections;

public interface IPredicateFactory<T> {
  /** pOffset[0] is the position in pExp, moved past what is read. */
  IPredicate<T> newPredicate(CharSequence pExp, int[] pOffset, int pEnd);
}
