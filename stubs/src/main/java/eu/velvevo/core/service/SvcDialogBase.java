// Stand-in for the host server: base of service dialogs.
package eu.velvevo.core.service;

import eu.velvevo.commons.util.lang.ScException;
import eu.velvevo.core.dialog.IDialog;

public abstract class SvcDialogBase implements ISvcDialog {
  protected final IService fService;
  protected String fCdAction;
  protected String fParam;

  public SvcDialogBase(IService pService) {
    fService = pService;
  }

  public IService getService() {
    return fService;
  }

  @Override
  public String getCdAction() {
    return fCdAction != null ? fCdAction : getDefaultCdAction();
  }

  protected String getDefaultCdAction() {
    return null;
  }

  @Override
  public void setCdAction(String pCdAction) {
    fCdAction = pCdAction;
  }

  @Override
  public void setParam(String pParam) {
    fParam = pParam;
  }

  @Override
  public IDialog executeDialog() throws Exception {
    return xExecuteDialog();
  }

  /** Runs the cdaction; this base knows none. */
  protected IDialog xExecuteDialog() throws Exception {
    throw new ScException("Unknown cdaction: " + getCdAction());
  }
}
