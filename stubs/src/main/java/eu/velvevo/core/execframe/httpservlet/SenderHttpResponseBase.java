// Stand-in for the host server: sends a dialog's result as an HTTP response.
package eu.velvevo.core.execframe.httpservlet;

import eu.velvevo.core.dialog.IDialog;

import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class SenderHttpResponseBase {
  public abstract void xSendDialogResult(IDialog pDialog, HttpServletRequest pReq, HttpServletResponse pResp) throws Exception;

  public void sendSimpleStatus(int pStatus, HttpServletResponse pResp) {
    pResp.setStatus(pStatus);
  }

  public Writer getWriterUTF8(HttpServletResponse pResp) throws Exception {
    pResp.setCharacterEncoding("UTF-8");
    return pResp.getWriter();
  }
}
