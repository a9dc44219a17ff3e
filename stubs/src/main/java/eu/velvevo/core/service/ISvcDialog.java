// Stand-in for the host server: the dialog of a service, as the servlet runs it.
package eu.velvevo.core.service;

import eu.velvevo.core.dialog.IDialog;
import eu.velvevo.core.execframe.IExecFrame;

public interface ISvcDialog extends IDialog {
  void setCdAction(String pCdAction);

  void setParam(String pParam);

  /** The ReaderParamsBase of the request. */
  Object getParamsInitializer(IExecFrame pExecFrame, Object pDeclaredInExecFrame);

  /** The SenderHttpResponseBase of the result. */
  Object getDialogResult(IExecFrame pExecFrame, Object pDeclaredInExecFrame);

  IDialog executeDialog() throws Exception;
}
