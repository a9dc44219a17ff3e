// Stand-in for the host server: a node that delegates to the node it wraps.
package com.scenari.src.helpers.base;

import com.scenari.src.ISrcNode;
import com.scenari.src.aspect.ISrcAspectDef;

import java.io.OutputStream;

public class SrcNodeWrapper implements ISrcNode {
  protected ISrcNode fSubSrcContent;

  public SrcNodeWrapper(ISrcNode pSubSrcContent) {
    fSubSrcContent = pSubSrcContent;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getAspect(ISrcAspectDef<T> pDefinition) {
    return (T) getAspectForThis(pDefinition);
  }

  protected Object getAspectForThis(ISrcAspectDef pDefinition) {
    if(pDefinition == ISrcNode.TYPE) return this;
    return fSubSrcContent.getAspect(pDefinition);
  }

  @Override
  public ISrcNode findNodeByUri(String pUri) {
    ISrcNode vSub = fSubSrcContent.findNodeByUri(pUri);
    return vSub == null ? null : xCreateSrcNode(vSub);
  }

  protected ISrcNode xCreateSrcNode(ISrcNode pSubSource) {
    return new SrcNodeWrapper(pSubSource);
  }

  @Override
  public String getSrcUri() {
    return fSubSrcContent.getSrcUri();
  }

  @Override
  public int getContentStatus() {
    return fSubSrcContent.getContentStatus();
  }

  @Override
  public OutputStream newOutputStream(boolean pEnsureBuffered) throws Exception {
    return fSubSrcContent.newOutputStream(pEnsureBuffered);
  }

  @Override
  public boolean removeSrc() {
    return fSubSrcContent.removeSrc();
  }

  @Override
  public boolean createAsFile(Object... pOptions) {
    return fSubSrcContent.createAsFile(pOptions);
  }
}
