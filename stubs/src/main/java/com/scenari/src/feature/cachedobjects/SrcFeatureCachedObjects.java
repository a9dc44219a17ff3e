// Stand-in for the host server: parses a node's XML content.
package com.scenari.src.feature.cachedobjects;

import com.scenari.src.ISrcNode;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class SrcFeatureCachedObjects {
  public static Document getDocument(ISrcNode pNode, InputStream pStream) throws Exception {
    try(InputStream vStream = pStream) {
      DocumentBuilderFactory vFactory = DocumentBuilderFactory.newInstance();
      vFactory.setNamespaceAware(true);
      return vFactory.newDocumentBuilder().parse(vStream);
    }
  }
}
