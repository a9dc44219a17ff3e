// Stand-in for the host server: a search expression.
package com.scenari.src.search;

import eu.velvevo.commons.util.xml.IFragmentSaxHandler;

import org.xml.sax.Attributes;

public interface ISearchExp {
  String getIdExp();

  /** Reads the root element's attributes; a returned handler gets the child elements. */
  IFragmentSaxHandler initFromXml(Attributes pAtts);
}
