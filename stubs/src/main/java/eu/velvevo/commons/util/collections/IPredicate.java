// Stand-in for the host server: a predicate.
package eu.velvevo.commons.util.collections;

public interface IPredicate<T> {
  @SuppressWarnings("rawtypes")
  IPredicate PREDICATE_TRUE = pObject -> true;

  boolean match(T pObject);
}
