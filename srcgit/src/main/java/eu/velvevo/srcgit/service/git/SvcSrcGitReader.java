/*
 * Fills the SvcSrcGitDialog from an HTTP request by copying its srcRef parameter. It is stateless
 * and shared as one singleton.
 */
package eu.velvevo.srcgit.service.git;

import eu.velvevo.core.dialog.IDialog;
import eu.velvevo.core.dialog.ReaderParamsBase;

import javax.servlet.http.HttpServletRequest;

public class SvcSrcGitReader extends ReaderParamsBase {

  public static final SvcSrcGitReader SINGLETON = new SvcSrcGitReader();

  @Override
  public void initDialogFromServlet(IDialog pDialog, HttpServletRequest pRequest, String pResidualPath) throws Exception {
    // The cast requires the dialog to be an SvcSrcGitDialog.
    SvcSrcGitDialog vDialog = (SvcSrcGitDialog) pDialog;
    vDialog.setParamSrcRef(pRequest.getParameter("srcRef"));
  }
}
