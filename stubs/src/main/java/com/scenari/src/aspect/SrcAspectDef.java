// Stand-in for the host server: an aspect key for a class.
package com.scenari.src.aspect;

public class SrcAspectDef<T> implements ISrcAspectDef<T> {
  public SrcAspectDef(Class<T> pClass) {
  }

  public SrcAspectDef<T> readMeta() {
    return this;
  }

  public SrcAspectDef<T> writeMeta() {
    return this;
  }
}
