// Stand-in for the host server: a source system.
package com.scenari.src;

import org.xml.sax.ContentHandler;

public interface ISrcSystem {
  ISrcNode getStartSrcNode();

  /** Writes the XML definition that loads this system again. */
  void publishDefinition(ContentHandler pHandler) throws Exception;
}
