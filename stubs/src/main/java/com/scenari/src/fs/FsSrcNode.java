// Stand-in for the host server: host part, a file or folder below the root of an
// FsSrcSystem.
package com.scenari.src.fs;

import com.scenari.src.ISrcNode;
import com.scenari.src.aspect.ISrcAspectDef;
import com.scenari.src.aspect.SrcAspectDef;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FsSrcNode implements ISrcNode {
  /** Gives the file node behind any wrappers. */
  public static final ISrcAspectDef<FsSrcNode> TYPE_FS = new SrcAspectDef<>(FsSrcNode.class);

  protected final File fRoot;
  protected final String fUri;

  public FsSrcNode(File pRoot, String pUri) {
    fRoot = pRoot;
    fUri = pUri;
  }

  public File getFile() {
    return new File(fRoot, fUri);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getAspect(ISrcAspectDef<T> pDefinition) {
    return pDefinition == ISrcNode.TYPE || pDefinition == TYPE_FS ? (T) this : null;
  }

  @Override
  public ISrcNode findNodeByUri(String pUri) {
    return new FsSrcNode(fRoot, pUri);
  }

  @Override
  public String getSrcUri() {
    return fUri;
  }

  @Override
  public int getContentStatus() {
    File vFile = getFile();
    return vFile.isDirectory() ? 2 : vFile.isFile() ? 1 : 0;
  }

  @Override
  public OutputStream newOutputStream(boolean pEnsureBuffered) throws Exception {
    return new FileOutputStream(getFile());
  }

  @Override
  public boolean removeSrc() {
    return getFile().delete();
  }

  @Override
  public boolean createAsFile(Object... pOptions) {
    try {
      return getFile().createNewFile();
    } catch(IOException e) {
      return false;
    }
  }
}
