/*
 * Builds a GitSrcSystem from XML: the root element creates it, and any nested element is handed to
 * the base wrapper loader.
 */
package eu.velvevo.srcgit.node;

import com.scenari.src.system.SrcSystemWrapperLoaderBase;

import org.xml.sax.Attributes;

public class GitSrcSystemLoader extends SrcSystemWrapperLoaderBase {
  
  @Override
  protected boolean xStartElement(String pUri, String pLocalName, String pQName, Attributes pAttributes) throws Exception {
    if (isRootElt()) { // START ROOT
      fCurrentSystem = new GitSrcSystem();
      return true;
    } else {
      return super.xStartElement(pUri, pLocalName, pQName, pAttributes);
    }
  }
}
