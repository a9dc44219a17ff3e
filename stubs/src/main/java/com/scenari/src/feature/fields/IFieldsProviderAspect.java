// Stand-in for the host server: an aspect that fills fields of a node.
package com.scenari.src.feature.fields;

import com.scenari.src.aspect.ISrcAspectDef;
import com.scenari.src.aspect.SrcAspectDef;

import eu.velvevo.commons.util.collector.IDatasCollector;

public interface IFieldsProviderAspect {
  ISrcAspectDef<IFieldsProviderAspect> TYPE = new SrcAspectDef<>(IFieldsProviderAspect.class);

  void fillFields(IDatasCollector pFieldsToCollect);
}
