// Stand-in for the host server: a system that wraps another one.
package com.scenari.src.system;

import com.scenari.src.ISrcSystem;

public abstract class SrcSystemWrapperBase implements ISrcSystem {
  public ISrcSystem fSubSourceSystem;
}
