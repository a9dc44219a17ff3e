// Stand-in for the host server: host part, a source system over a folder.
package com.scenari.src.fs;

import com.scenari.src.ISrcNode;
import com.scenari.src.ISrcSystem;

import eu.velvevo.xml.utils.SaxAttributes;

import java.io.File;

import org.xml.sax.ContentHandler;

public class FsSrcSystem implements ISrcSystem {
  protected final File fRoot;

  public FsSrcSystem(File pRoot) {
    fRoot = pRoot.getAbsoluteFile();
  }

  @Override
  public ISrcNode getStartSrcNode() {
    return new FsSrcNode(fRoot, "");
  }

  @Override
  public void publishDefinition(ContentHandler pHandler) throws Exception {
    SaxAttributes vAtts = new SaxAttributes(2);
    vAtts.add("", "type", "type", FsSrcSystemLoader.class.getName());
    vAtts.add("", "path", "path", fRoot.getPath());
    pHandler.startElement("", "source", "source", vAtts);
    pHandler.endElement("", "source", "source");
  }
}
