// Stand-in for the host server: what serves aspects and nodes by uri.
package com.scenari.src;

import com.scenari.src.aspect.ISrcAspectDef;

public interface ISrcServer {
  <T> T getAspect(ISrcAspectDef<T> pDefinition);

  ISrcNode findNodeByUri(String pUri);
}
