// Stand-in for the host server: an aspect that lists search executors.
package com.scenari.src.feature.search;

import com.scenari.src.aspect.ISrcAspectDef;
import com.scenari.src.aspect.SrcAspectDef;
import com.scenari.src.search.ISearchExecutor;

import java.util.List;

public interface ISearchAspect {
  ISrcAspectDef<ISearchAspect> TYPE = new SrcAspectDef<>(ISearchAspect.class);

  void listExecutors(List<ISearchExecutor> pListToAppend);
}
