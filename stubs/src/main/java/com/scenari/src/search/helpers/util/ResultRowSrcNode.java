// Stand-in for the host server: a result row of one node.
package com.scenari.src.search.helpers.util;

import com.scenari.src.ISrcNode;
import com.scenari.src.search.ISearchContext;
import com.scenari.src.search.ISearchResultRow;

public class ResultRowSrcNode implements ISearchResultRow.ISearchResultRowInternal {
  protected final ISrcNode fSrcNode;

  public ResultRowSrcNode(ISrcNode pSrcNode, ISearchContext.ISearchContextInternal pContext) {
    fSrcNode = pSrcNode;
  }

  @Override
  public ISrcNode getSrcNode() {
    return fSrcNode;
  }
}
