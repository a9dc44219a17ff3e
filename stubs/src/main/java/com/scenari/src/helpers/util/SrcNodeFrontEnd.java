// Stand-in for the host server: a node that resolves its uri on a server.
package com.scenari.src.helpers.util;

import com.scenari.src.ISrcServer;
import com.scenari.src.helpers.base.SrcNodeWrapper;

public class SrcNodeFrontEnd extends SrcNodeWrapper {
  public SrcNodeFrontEnd(ISrcServer pServer, String pUri) {
    super(pServer.findNodeByUri(pUri));
  }
}
