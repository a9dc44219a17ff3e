// Stand-in for the host server: host part, a workspace over a start node; the
// item nodes it hands out stay in its item cache.
package com.scenari.m.bdp.item;

import com.scenari.src.ISrcNode;
import com.scenari.src.feature.ids.IRefUriCanonizer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HWorkspace implements IHWorkspace, IRefUriCanonizer {
  protected final ISrcNode fRoot;
  protected final Map<String, IItemCache> fCachedItems = new ConcurrentHashMap<>();

  public HWorkspace(ISrcNode pRoot) {
    fRoot = pRoot;
  }

  @Override
  public ISrcNode findNodeByUri(String pUri) {
    if(pUri.isEmpty()) return fRoot;
    return fCachedItems.computeIfAbsent(pUri, pKey -> new ItemCache(fRoot.findNodeByUri(pKey))).getSource();
  }

  @Override
  public Map<String, IItemCache> getCachedItems() {
    return fCachedItems;
  }

  /** The workspace is its own definition. */
  @Override
  public IRefUriCanonizer getWspDefinition() {
    return this;
  }

  protected static class ItemCache implements IItemCache {
    protected final ISrcNode fSource;

    ItemCache(ISrcNode pSource) {
      fSource = pSource;
    }

    @Override
    public ISrcNode getSource() {
      return fSource;
    }

    @Override
    public String getUri() {
      return fSource.getSrcUri();
    }

    /** Items are known by their uri. */
    @Override
    public String getId() {
      return fSource.getSrcUri();
    }
  }
}
