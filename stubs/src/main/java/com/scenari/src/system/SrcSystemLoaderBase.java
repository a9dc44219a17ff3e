// Stand-in for the host server: host part, loads a source system from its XML
// definition; a <source type="LOADER_CLASS"> element is handed to that loader.
package com.scenari.src.system;

import com.scenari.src.ISrcSystem;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SrcSystemLoaderBase extends DefaultHandler {
  protected ISrcSystem fCurrentSystem;
  protected SrcSystemLoaderBase fSubLoader;
  protected int fDepth;

  public static ISrcSystem loadSystem(String pXmlDefinition) throws Exception {
    SrcSystemLoaderBase vLoader = new SrcSystemLoaderBase();
    SAXParserFactory vFactory = SAXParserFactory.newInstance();
    vFactory.setNamespaceAware(true);
    vFactory.newSAXParser().parse(new InputSource(new StringReader(pXmlDefinition)), vLoader);
    return vLoader.getSystem();
  }

  public ISrcSystem getSystem() {
    return fCurrentSystem;
  }

  protected boolean isRootElt() {
    return fDepth == 1;
  }

  @Override
  public void startElement(String pUri, String pLocalName, String pQName, Attributes pAttributes) throws SAXException {
    if(fSubLoader != null) {
      fSubLoader.startElement(pUri, pLocalName, pQName, pAttributes);
      return;
    }
    fDepth++;
    try {
      xStartElement(pUri, pLocalName, pQName, pAttributes);
    } catch(SAXException e) {
      throw e;
    } catch(Exception e) {
      throw new SAXException(e);
    }
  }

  @Override
  public void endElement(String pUri, String pLocalName, String pQName) throws SAXException {
    if(fSubLoader != null) {
      fSubLoader.endElement(pUri, pLocalName, pQName);
      if(fSubLoader.fDepth > 0) return;
      xSetSubSystem(fSubLoader.getSystem());
      fSubLoader = null;
    }
    fDepth--;
  }

  /**
   * Hands a source element to the loader its type names; returns whether the element was taken.
   */
  protected boolean xStartElement(String pUri, String pLocalName, String pQName, Attributes pAttributes) throws Exception {
    if(!"source".equals(pLocalName)) return false;
    fSubLoader = (SrcSystemLoaderBase) Class.forName(pAttributes.getValue("type")).getDeclaredConstructor().newInstance();
    fSubLoader.startElement(pUri, pLocalName, pQName, pAttributes);
    return true;
  }

  protected void xSetSubSystem(ISrcSystem pSubSystem) {
    fCurrentSystem = pSubSystem;
  }
}
