/*
 * Source system wrapper whose start node wraps the inner start node in a GitSrcNode bound to its
 * own GitRepoHandler. Its definition nests the inner system's definition inside a source element
 * typed with GitSrcSystemLoader.
 */
package eu.velvevo.srcgit.node;

import com.scenari.src.ISrcNode;
import com.scenari.src.system.SrcSystemWrapperBase;

import eu.velvevo.xml.utils.SaxAttributes;

import org.xml.sax.ContentHandler;

public class GitSrcSystem extends SrcSystemWrapperBase {
  
  @Override
  public ISrcNode getStartSrcNode() {
    ISrcNode vSubStart = fSubSourceSystem.getStartSrcNode();
    // Each call builds a new handler, which opens the repository again.
    return new GitSrcNode(vSubStart, new GitRepoHandler(vSubStart));
  }
  
  @Override
  public void publishDefinition(ContentHandler pHandler) throws Exception {
    SaxAttributes vAtts = new SaxAttributes(2);
    vAtts.add("", "type", "type", GitSrcSystemLoader.class.getName());
    pHandler.startElement("", "source", "source", vAtts);
    fSubSourceSystem.publishDefinition(pHandler);
    pHandler.endElement("", "source", "source");
  }
}
