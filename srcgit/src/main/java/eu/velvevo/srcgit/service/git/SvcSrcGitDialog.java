/*
 * Runs two commands that each give a GitSrcDiff for a workspace. GetWspLastIndexDiff reads the
 * last diff held by the git aspect of the workspace root node. RefreshWspIndexDiff asks SvcSrcGit
 * to compute it again. SvcSrcGitReader and SvcSrcGitSender serve as the default parameter reader
 * and result sender. The sender serializes fIndexDiff after xExecuteDialog has filled it.
 */
package eu.velvevo.srcgit.service.git;

import com.scenari.m.bdp.item.IHWorkspace;

import eu.velvevo.core.dialog.IDialog;
import eu.velvevo.core.dialog.SafeCdAction;
import eu.velvevo.core.execframe.IExecFrame;
import eu.velvevo.core.service.IService;
import eu.velvevo.core.service.SvcDialogBase;
import eu.velvevo.srcgit.ISrcGitAspect;
import eu.velvevo.srcgit.node.GitSrcDiff;

public class SvcSrcGitDialog extends SvcDialogBase {

  @SafeCdAction
  public static final String CDACTION_GetWspLastIndexDiff   = "GetWspLastIndexDiff";

  @SafeCdAction
  public static final String CDACTION_RefreshWspIndexDiff   = "RefreshWspIndexDiff";

  protected String           fParamSrcRef;
  /**
   * Stays null when the workspace or its git aspect is not found; the sender then answers 204 No
   * Content.
   */
  protected GitSrcDiff       fIndexDiff;

  public SvcSrcGitDialog(IService pService) {
    super(pService);
  }

  public GitSrcDiff getIndexDiff() {
    return fIndexDiff;
  }

  public String getParamSrcRef() {
    return fParamSrcRef;
  }

  public void setParamSrcRef(String pParamSrcRef) {
    fParamSrcRef = pParamSrcRef;
  }

  @Override
  protected String getDefaultCdAction() {
    return CDACTION_GetWspLastIndexDiff;
  }

  @Override
  public Object getParamsInitializer(IExecFrame pExecFrame, Object pDeclaredInExecFrame) {
    // Falls back to the shared reader singleton unless the exec frame declares its own
    // initializer.
    return pDeclaredInExecFrame == null ? SvcSrcGitReader.SINGLETON : pDeclaredInExecFrame;
  }

  public Object getDialogResult(IExecFrame pExecFrame, Object pDeclaredInExecFrame) {
    return pDeclaredInExecFrame == null ? SvcSrcGitSender.SINGLETON : pDeclaredInExecFrame;
  }

  @Override
  protected IDialog xExecuteDialog() throws Exception {
    IDialog vResult = this;
    String vCdAction = getCdAction();
    if (vCdAction.equals(CDACTION_GetWspLastIndexDiff)) {
      // fParam, inherited from the base dialog, selects the workspace.
      IHWorkspace vWsp = getService().getRepository(this).getWsp(fParam, false);
      if (vWsp != null) {
        // The empty URI addresses the workspace root node, which carries the git aspect.
        ISrcGitAspect vGitAspect = vWsp.findNodeByUri("").getAspect(ISrcGitAspect.TYPE);
        if (vGitAspect != null) {
          fIndexDiff = vGitAspect.getRepoGit().getLastDiff();
        }
      }
    }
    else if (vCdAction.equals(CDACTION_RefreshWspIndexDiff)) {
      fIndexDiff = getService().refreshIndexDiff(fParam);
    }
    else vResult = super.xExecuteDialog();
    return vResult;
  }

  @Override
  public SvcSrcGit getService() {
    return (SvcSrcGit) fService;
  }
}
