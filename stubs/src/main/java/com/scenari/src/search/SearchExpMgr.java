// Stand-in for the host server: the registry of search expressions, and (host
// part) their reading from XML.
package com.scenari.src.search;

import eu.velvevo.commons.util.xml.IFragmentSaxHandler;

import java.io.StringReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SearchExpMgr {
  protected static final Map<String, Class<? extends ISearchExp>> sExps = new ConcurrentHashMap<>();

  public static void registerExp(String pIdExp, Class<? extends ISearchExp> pClass) {
    sExps.put(pIdExp, pClass);
  }

  /** The root element's name picks the registered class; the child elements go to its handler. */
  public static ISearchExp parseExp(String pXml) throws Exception {
    ISearchExp[] vExp = new ISearchExp[1];
    SAXParserFactory vFactory = SAXParserFactory.newInstance();
    vFactory.setNamespaceAware(true);
    vFactory.newSAXParser().parse(new InputSource(new StringReader(pXml)), new DefaultHandler() {
      int fDepth;
      IFragmentSaxHandler fHandler;

      @Override
      public void startElement(String pUri, String pLocalName, String pQName, Attributes pAtts) throws SAXException {
        if(fDepth++ > 0) {
          if(fHandler != null) fHandler.startElement(pUri, pLocalName, pQName, pAtts);
          return;
        }
        Class<? extends ISearchExp> vClass = sExps.get(pLocalName);
        if(vClass == null) throw new SAXException("Unknown search expression: " + pLocalName);
        try {
          vExp[0] = vClass.getDeclaredConstructor().newInstance();
        } catch(ReflectiveOperationException e) {
          throw new SAXException(e);
        }
        fHandler = vExp[0].initFromXml(pAtts);
      }

      @Override
      public void endElement(String pUri, String pLocalName, String pQName) throws SAXException {
        if(--fDepth > 0 && fHandler != null) fHandler.endElement(pUri, pLocalName, pQName);
      }
    });
    return vExp[0];
  }
}
