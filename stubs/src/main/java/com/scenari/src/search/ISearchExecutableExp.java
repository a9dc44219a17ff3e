// Stand-in for the host server: an expression ready to run.
package com.scenari.src.search;

import java.util.Iterator;

public interface ISearchExecutableExp {
  ISearchPredicate match(ISearchContext.ISearchContextInternal pContext);

  boolean isSearchable();

  Iterator<ISearchResultRow.ISearchResultRowInternal> search(ISearchContext.ISearchContextInternal pContext);
}
