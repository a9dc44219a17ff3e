// Stand-in for the host server: a node of a source system.
package com.scenari.src;

import com.scenari.src.aspect.ISrcAspectDef;
import com.scenari.src.aspect.SrcAspectDef;

import java.io.OutputStream;

public interface ISrcNode extends ISrcServer {
  ISrcAspectDef<ISrcNode> TYPE = new SrcAspectDef<>(ISrcNode.class);

  /** The root is "", nodes below it "/a/b.xml". */
  String getSrcUri();

  /** 0: absent, 1: file, 2: folder. */
  int getContentStatus();

  OutputStream newOutputStream(boolean pEnsureBuffered) throws Exception;

  boolean removeSrc();

  boolean createAsFile(Object... pOptions);
}
