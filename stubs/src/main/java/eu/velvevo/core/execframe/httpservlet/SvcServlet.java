// Stand-in for the host server: host part, serves /<service code>?cdaction=..&param=..
// with the service's dialog, its reader and its sender.
package eu.velvevo.core.execframe.httpservlet;

import eu.velvevo.commons.log.LogMgr;
import eu.velvevo.core.dialog.IDialog;
import eu.velvevo.core.dialog.ReaderParamsBase;
import eu.velvevo.core.execframe.IExecFrame;
import eu.velvevo.core.service.IService;
import eu.velvevo.core.service.ISvcDialog;
import eu.velvevo.core.universe.Universe;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SvcServlet extends HttpServlet implements IExecFrame {
  protected final Universe fUniverse;

  public SvcServlet(Universe pUniverse) {
    fUniverse = pUniverse;
  }

  @Override
  protected void service(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
    String vPath = pReq.getPathInfo() == null ? "" : pReq.getPathInfo().substring(1);
    int vSlash = vPath.indexOf('/');
    IService vService = fUniverse.getService(vSlash < 0 ? vPath : vPath.substring(0, vSlash));
    ISvcDialog vDialog = vService == null ? null : vService.newDialog();
    if(vDialog == null) {
      pResp.sendError(HttpServletResponse.SC_NOT_FOUND);
      return;
    }
    try {
      vDialog.setCdAction(pReq.getParameter("cdaction"));
      vDialog.setParam(pReq.getParameter("param"));
      ((ReaderParamsBase) vDialog.getParamsInitializer(this, null)).initDialogFromServlet(vDialog, pReq, vSlash < 0 ? "" : vPath.substring(vSlash));
      IDialog vResult = vDialog.executeDialog();
      ((SenderHttpResponseBase) vDialog.getDialogResult(this, null)).xSendDialogResult(vResult, pReq, pResp);
    } catch(Exception e) {
      LogMgr.publishException(e);
      if(!pResp.isCommitted()) pResp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
    }
  }
}
