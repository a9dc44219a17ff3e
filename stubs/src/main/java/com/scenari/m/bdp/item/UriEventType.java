// Stand-in for the host server: the type of a change of an uri.
package com.scenari.m.bdp.item;

public class UriEventType {
  public UriEventType(String pName) {
  }

  /** A change of an item's metadata. */
  public static class UriEventTypeMeta extends UriEventType {
    public UriEventTypeMeta(String pName) {
      super(pName);
    }
  }
}
