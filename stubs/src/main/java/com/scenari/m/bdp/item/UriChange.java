// Stand-in for the host server: a change of an uri in a workspace.
package com.scenari.m.bdp.item;

public class UriChange {
  protected final String fUri;

  public UriChange(IHWorkspace pWsp, String pUri, String pId, UriEventType pEventType, String pClientId) {
    fUri = pUri;
  }

  public String getUri() {
    return fUri;
  }

  @Override
  public String toString() {
    return fUri;
  }

  /** A change that carries a flag. */
  public abstract static class UriChangeWithFlag extends UriChange {
    protected final int fFlag;

    public UriChangeWithFlag(IHWorkspace pWsp, String pUri, String pId, UriEventType pEventType, int pFlag, String pClientId) {
      super(pWsp, pUri, pId, pEventType, pClientId);
      fFlag = pFlag;
    }

    public int getFlag() {
      return fFlag;
    }

    public abstract String getFlagName();

    @Override
    public String toString() {
      return fUri + " " + getFlagName() + "=" + fFlag;
    }
  }
}
