// Stand-in for the host server: host part, runs a search from a source with the
// first executor of its ISearchAspect that takes the expression.
package com.scenari.src.search;

import com.scenari.src.ISrcNode;
import com.scenari.src.ISrcServer;
import com.scenari.src.feature.search.ISearchAspect;
import com.scenari.src.search.helpers.util.ResultRowSrcNode;

import eu.velvevo.commons.util.lang.ScException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SearchContext implements ISearchContext.ISearchContextInternal, ISearchExecutor.IMakeExecutableExpContext {
  protected final ISrcServer fSrcFrom;

  public SearchContext(ISrcServer pSrcFrom) {
    fSrcFrom = pSrcFrom;
  }

  @Override
  public ISrcServer getSrcFrom() {
    return fSrcFrom;
  }

  @Override
  public Comparator<ISearchResultRow.ISearchResultRowInternal> getNaturalOrder() {
    return Comparator.comparing(pRow -> pRow.getSrcNode().getSrcUri());
  }

  /** The nodes the expression lists. */
  public List<ISrcNode> search(ISearchExp pExp) {
    ISearchExecutableExp vExec = xMakeExecutable(pExp);
    if(!vExec.isSearchable()) throw new ScException("Not searchable: " + pExp.getIdExp());
    List<ISrcNode> vNodes = new ArrayList<>();
    vExec.search(this).forEachRemaining(pRow -> vNodes.add(pRow.getSrcNode()));
    return vNodes;
  }

  /** Whether the node's row matches the expression. */
  public boolean matches(ISearchExp pExp, ISrcNode pNode) {
    return xMakeExecutable(pExp).match(this).match(new ResultRowSrcNode(pNode, this));
  }

  protected ISearchExecutableExp xMakeExecutable(ISearchExp pExp) {
    List<ISearchExecutor> vExecutors = new ArrayList<>();
    ISearchAspect vAspect = fSrcFrom.getAspect(ISearchAspect.TYPE);
    if(vAspect != null) vAspect.listExecutors(vExecutors);
    for(ISearchExecutor vExecutor : vExecutors) {
      ISearchExecutableExp vExec = vExecutor.makeExecutableExp(pExp, this);
      if(vExec != null) return vExec;
    }
    throw new ScException("No executor for " + pExp.getIdExp());
  }
}
