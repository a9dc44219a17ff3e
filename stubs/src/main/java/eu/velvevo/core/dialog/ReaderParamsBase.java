// Stand-in for the host server: reads a dialog's parameters from a request.
package eu.velvevo.core.dialog;

import javax.servlet.http.HttpServletRequest;

public abstract class ReaderParamsBase {
  public abstract void initDialogFromServlet(IDialog pDialog, HttpServletRequest pRequest, String pResidualPath) throws Exception;
}
