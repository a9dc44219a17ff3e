// Stand-in for the host server: a handler of an XML fragment.
package eu.velvevo.commons.util.xml;

import org.xml.sax.ContentHandler;

public interface IFragmentSaxHandler extends ContentHandler {
}
