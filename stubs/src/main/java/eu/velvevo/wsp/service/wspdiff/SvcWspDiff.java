// Stand-in for the host server: serves /wspDiff?param=WSP&srcUri=..&refUri=..:
// the document of the first provider that answers the refUri, as XML; none gives 404.
package eu.velvevo.wsp.service.wspdiff;

import com.scenari.m.bdp.item.IHWorkspace;
import com.scenari.src.ISrcNode;

import eu.velvevo.commons.util.lang.ScException;
import eu.velvevo.core.dialog.IDialog;
import eu.velvevo.core.dialog.ReaderParamsBase;
import eu.velvevo.core.execframe.IExecFrame;
import eu.velvevo.core.execframe.httpservlet.SenderHttpResponseBase;
import eu.velvevo.core.service.ISvcDialog;
import eu.velvevo.core.service.SvcDialogBase;
import eu.velvevo.wsp.service.SvcWspBase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class SvcWspDiff extends SvcWspBase {
  protected final List<ISpecialProvider> fSpecialProviders = new CopyOnWriteArrayList<>();

  /** Gives the source of a refUri, or null when it does not answer it. */
  public interface ISpecialProvider {
    IDiffSource getDiffSource(String pRefUri, WspDiffDialog pDialog);
  }

  public List<ISpecialProvider> getSpecialProviders() {
    return fSpecialProviders;
  }

  @Override
  public ISvcDialog newDialog() {
    return new WspDiffDialog(this);
  }

  public static class WspDiffDialog extends SvcDialogBase {
    protected String fSrcUri;
    protected String fRefUri;
    protected IDiffSource fSource;

    public WspDiffDialog(SvcWspDiff pService) {
      super(pService);
    }

    public IHWorkspace getBaseWorkspace() {
      return ((SvcWspDiff) fService).getRepository(this).getWsp(fParam, false);
    }

    public ISrcNode getBaseSrcNode() {
      IHWorkspace vWsp = getBaseWorkspace();
      return vWsp == null || fSrcUri == null ? null : vWsp.findNodeByUri(fSrcUri);
    }

    @Override
    protected IDialog xExecuteDialog() {
      if(getBaseSrcNode() == null || fRefUri == null) return this;
      for(ISpecialProvider vProvider : ((SvcWspDiff) fService).getSpecialProviders()) {
        fSource = vProvider.getDiffSource(fRefUri, this);
        if(fSource != null) {
          fSource.checkPermission();
          break;
        }
      }
      return this;
    }

    @Override
    public Object getParamsInitializer(IExecFrame pExecFrame, Object pDeclaredInExecFrame) {
      return new ReaderParamsBase() {
        @Override
        public void initDialogFromServlet(IDialog pDialog, HttpServletRequest pRequest, String pResidualPath) {
          fSrcUri = pRequest.getParameter("srcUri");
          fRefUri = pRequest.getParameter("refUri");
        }
      };
    }

    @Override
    public Object getDialogResult(IExecFrame pExecFrame, Object pDeclaredInExecFrame) {
      return new SenderHttpResponseBase() {
        @Override
        public void xSendDialogResult(IDialog pDialog, HttpServletRequest pReq, HttpServletResponse pResp) throws Exception {
          if(fSource == null) {
            sendSimpleStatus(HttpServletResponse.SC_NOT_FOUND, pResp);
            return;
          }
          Document vDocument = fSource.getSource();
          if(vDocument == null) throw new ScException("No document for " + fRefUri);
          pResp.setContentType("text/xml; charset=UTF-8");
          TransformerFactory.newInstance().newTransformer().transform(new DOMSource(vDocument), new StreamResult(getWriterUTF8(pResp)));
        }
      };
    }
  }
}
