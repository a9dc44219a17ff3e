// Stand-in for the host server: a value of a search expression.
package com.scenari.src.search;

public interface ISearchFunction {
  /** 0: a fixed value. */
  int getCostFuncHint();

  Object evaluate(ISearchContext pContext);
}
