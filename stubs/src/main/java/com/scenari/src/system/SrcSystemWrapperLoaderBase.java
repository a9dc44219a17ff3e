// Stand-in for the host server: the loader of a wrapping system; its nested
// source element becomes the wrapped system.
package com.scenari.src.system;

import com.scenari.src.ISrcSystem;

public class SrcSystemWrapperLoaderBase extends SrcSystemLoaderBase {
  @Override
  protected void xSetSubSystem(ISrcSystem pSubSystem) {
    ((SrcSystemWrapperBase) fCurrentSystem).fSubSourceSystem = pSubSystem;
  }
}
