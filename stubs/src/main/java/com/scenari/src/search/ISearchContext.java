// Stand-in for the host server: the context of a search.
package com.scenari.src.search;

import com.scenari.src.ISrcServer;

import java.util.Comparator;

public interface ISearchContext {
  interface ISearchContextInternal extends ISearchContext {
    ISrcServer getSrcFrom();

    Comparator<ISearchResultRow.ISearchResultRowInternal> getNaturalOrder();
  }
}
