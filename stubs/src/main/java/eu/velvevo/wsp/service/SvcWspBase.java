// Stand-in for the host server: base of the services on workspaces.
package eu.velvevo.wsp.service;

import com.scenari.m.bdp.item.HRepository;

import eu.velvevo.core.dialog.IDialog;
import eu.velvevo.core.service.IService;
import eu.velvevo.core.service.ISvcDialog;
import eu.velvevo.core.universe.Universe;

public class SvcWspBase implements IService {
  protected Universe fUniverse;

  /** Registers this service in the universe under its code. */
  public void register(Universe pUniverse, String pCode) {
    fUniverse = pUniverse;
    pUniverse.addService(pCode, this);
  }

  public Universe getUniverse() {
    return fUniverse;
  }

  public HRepository getRepository(IDialog pDialog) {
    return fUniverse.getRepository();
  }

  @Override
  public void initAndLinkSvcs() {
    // Nothing to link in this base.
  }

  @Override
  public ISvcDialog newDialog() {
    return null;
  }
}
