// Stand-in for the host server: where a node stands on disk.
package com.scenari.src.feature.alternateurl;

import com.scenari.src.ISrcNode;
import com.scenari.src.fs.FsSrcNode;

import java.io.IOException;

public class SrcFeatureAlternateUrl {
  /** Canonical path of the file or folder behind the node, or null when there is none. */
  public static String getFilePath(ISrcNode pNode) {
    FsSrcNode vFsNode = pNode.getAspect(FsSrcNode.TYPE_FS);
    if(vFsNode == null) return null;
    try {
      return vFsNode.getFile().getCanonicalPath();
    } catch(IOException e) {
      return null;
    }
  }
}
