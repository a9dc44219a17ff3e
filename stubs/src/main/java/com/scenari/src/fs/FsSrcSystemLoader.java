// Stand-in for the host server: host part, loads <source type="this class" path="DIR"/>.
package com.scenari.src.fs;

import com.scenari.src.system.SrcSystemLoaderBase;

import java.io.File;

import org.xml.sax.Attributes;

public class FsSrcSystemLoader extends SrcSystemLoaderBase {
  @Override
  protected boolean xStartElement(String pUri, String pLocalName, String pQName, Attributes pAttributes) throws Exception {
    if(!isRootElt()) return false;
    fCurrentSystem = new FsSrcSystem(new File(pAttributes.getValue("path")));
    return true;
  }
}
