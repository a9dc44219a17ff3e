// Stand-in for the host server: reads the child elements of an expression.
package com.scenari.src.search.helpers.base;

import com.scenari.src.search.ISearchFunction;
import com.scenari.src.search.func.ConstantFunc;

import eu.velvevo.commons.util.xml.IFragmentSaxHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class SaxHandlerExpBase extends DefaultHandler implements IFragmentSaxHandler {
  @Override
  public void startElement(String pUri, String pLocalName, String pQName, Attributes pAttributes) throws SAXException {
    try {
      xStartElement(pUri, pLocalName, pQName, pAttributes);
    } catch(SAXException e) {
      throw e;
    } catch(Exception e) {
      throw new SAXException(e);
    }
  }

  /** Called for each child element; returns whether the element was taken. */
  protected abstract boolean xStartElement(String pUri, String pLocalName, String pQName, Attributes pAttributes) throws Exception;

  /** The function of the element's value attribute. */
  protected ISearchFunction newFunc(Attributes pAttributes) {
    return new ConstantFunc(pAttributes.getValue("value"));
  }
}
