// Stand-in for the host server: SAX attributes to fill.
package eu.velvevo.xml.utils;

import org.xml.sax.helpers.AttributesImpl;

public class SaxAttributes extends AttributesImpl {
  public SaxAttributes(int pCapacity) {
  }

  public void add(String pUri, String pLocalName, String pQName, String pValue) {
    addAttribute(pUri, pLocalName, pQName, "CDATA", pValue);
  }
}
