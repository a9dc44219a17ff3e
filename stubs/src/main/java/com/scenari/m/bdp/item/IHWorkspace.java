// Stand-in for the host server: a workspace.
package com.scenari.m.bdp.item;

import com.scenari.src.ISrcNode;
import com.scenari.src.feature.ids.IRefUriCanonizer;

import java.util.Map;

public interface IHWorkspace {
  ISrcNode findNodeByUri(String pUri);

  /** The items taken through findNodeByUri, by uri. */
  Map<String, IItemCache> getCachedItems();

  IRefUriCanonizer getWspDefinition();
}
