// Stand-in for the host server: an item held in a workspace's cache.
package com.scenari.m.bdp.item;

import com.scenari.src.ISrcNode;

public interface IItemCache {
  ISrcNode getSource();

  String getUri();

  String getId();
}
