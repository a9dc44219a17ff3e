// Stand-in for the host server: a row of a search result.
package com.scenari.src.search;

import com.scenari.src.ISrcNode;

public interface ISearchResultRow {
  interface ISearchResultRowInternal extends ISearchResultRow {
    ISrcNode getSrcNode();
  }
}
