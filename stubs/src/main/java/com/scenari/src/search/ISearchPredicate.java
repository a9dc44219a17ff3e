// Stand-in for the host server: tests one row.
package com.scenari.src.search;

public interface ISearchPredicate {
  boolean match(ISearchResultRow.ISearchResultRowInternal pEntry);

  int getCostHint();
}
