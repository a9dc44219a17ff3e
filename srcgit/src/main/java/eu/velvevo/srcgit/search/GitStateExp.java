/*
 * Defines the "GitStatus" search expression, which holds three search functions: the git states to
 * match, a deep-merge flag and a refresh flag. initFromXml reads all three from the element's
 * attributes. When gitStates is given as an attribute, it becomes a constant and no child handler
 * is returned. Otherwise a SAX handler builds it from a child gitStates element.
 */
package eu.velvevo.srcgit.search;

import com.scenari.src.search.ISearchFunction;
import com.scenari.src.search.func.ConstantFunc;
import com.scenari.src.search.helpers.base.ExpBase;
import com.scenari.src.search.helpers.base.SaxHandlerExpBase;

import eu.velvevo.commons.util.lang.Options;
import eu.velvevo.commons.util.xml.IFragmentSaxHandler;

import org.xml.sax.Attributes;

public class GitStateExp extends ExpBase {
  public static String ID = "GitStatus";

  /**
   * Starts as the empty-string constant, so the getter returns a function even when the XML gives
   * no states.
   */
  protected ISearchFunction fGitStates = ConstantFunc.EMPTYSTRING;
  protected ISearchFunction fDeepMerge;
  protected ISearchFunction fRefresh;

  @Override
  public String getIdExp() {
    return ID;
  }

  public ISearchFunction getGitStates() {
    return fGitStates;
  }

  public ISearchFunction getDeepMerge() {
    return fDeepMerge;
  }
  
  public ISearchFunction getRefresh() {
    return fRefresh;
  }

  @Override
  public IFragmentSaxHandler initFromXml(Attributes pAtts) {
    String vDeep = pAtts.getValue("deep");
    // Only a present attribute changes the field: a true value sets the TRUE constant, and any
    // other value resets it to null.
    if (vDeep != null) fDeepMerge = Options.isTrue(vDeep) ? ConstantFunc.TRUE : null;
    String vRefresh = pAtts.getValue("refresh");
    if (vRefresh != null) fRefresh = Options.isTrue(vRefresh) ? ConstantFunc.TRUE : null;
    String vStates = pAtts.getValue("gitStates");
    if (vStates != null) {
      fGitStates = new ConstantFunc(vStates);
      // States are already known from the attribute, so no handler for child elements is supplied.
      return null;
    }
    return new SaxHandlerExpBase() {
      @Override
      protected boolean xStartElement(String pUri, String pLocalName, String pQName, Attributes pAttributes) throws Exception {
        if (pLocalName == "gitStates") fGitStates = newFunc(pAttributes);
        return false;
      }

    };
  }
}
