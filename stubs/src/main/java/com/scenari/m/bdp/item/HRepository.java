// Stand-in for the host server: host part, the workspaces by code.
package com.scenari.m.bdp.item;

import com.scenari.src.ISrcSystem;

import eu.velvevo.commons.util.lang.ScException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HRepository {
  protected final Map<String, IHWorkspace> fWsps = new ConcurrentHashMap<>();

  /** Mounts a workspace over the system's start node. */
  public HWorkspace addWsp(String pCode, ISrcSystem pSystem) {
    HWorkspace vWsp = new HWorkspace(pSystem.getStartSrcNode());
    fWsps.put(pCode, vWsp);
    return vWsp;
  }

  /** Null for an unknown code, unless pMustExist. */
  public IHWorkspace getWsp(String pCode, boolean pMustExist) {
    IHWorkspace vWsp = pCode == null ? null : fWsps.get(pCode);
    if(vWsp == null && pMustExist) throw new ScException("Unknown workspace: " + pCode);
    return vWsp;
  }
}
