/*
 * Writes the HTTP response for both SvcSrcGitDialog commands. It answers 204 when the dialog holds
 * no diff. Otherwise it writes one JSON object with eight arrays, one for each JGit IndexDiff
 * category. Each git path is turned into a source URI by removing the repository-to-source prefix,
 * or by putting '/' in front of it when the prefix is empty.
 */
package eu.velvevo.srcgit.service.git;

import eu.velvevo.commons.syntax.json.IJsonSerializer;
import eu.velvevo.commons.syntax.json.JsonSerializer;
import eu.velvevo.core.dialog.IDialog;
import eu.velvevo.core.execframe.httpservlet.SenderHttpResponseBase;
import eu.velvevo.srcgit.node.GitSrcDiff;

import java.io.Writer;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jgit.lib.IndexDiff;

public class SvcSrcGitSender extends SenderHttpResponseBase {

  public static final SvcSrcGitSender SINGLETON = new SvcSrcGitSender();

  @Override
  public void xSendDialogResult(IDialog pDialog, HttpServletRequest pReq, HttpServletResponse pResp) throws Exception {
    SvcSrcGitDialog vDialog = (SvcSrcGitDialog) pDialog;
    // Commands other than the two below write nothing here.
    String vCdAction = pDialog.getCdAction();
    if (vCdAction.equals(SvcSrcGitDialog.CDACTION_GetWspLastIndexDiff)) {
      publishIndexDiff(pResp, vDialog);
    }
    else if (vCdAction.equals(SvcSrcGitDialog.CDACTION_RefreshWspIndexDiff)) {
      publishIndexDiff(pResp, vDialog);
    }
  }

  private void publishIndexDiff(HttpServletResponse pResp, SvcSrcGitDialog pDialog) throws Exception {
    GitSrcDiff vDiff = pDialog.getIndexDiff();
    if (vDiff == null) {
      sendSimpleStatus(HttpServletResponse.SC_NO_CONTENT, pResp);
    }
    else {
      pResp.setContentType("application/json; charset=UTF-8");
      // The try-with-resources closes the UTF-8 writer after the object ends, which finishes the
      // response body.
      try (Writer vWriter = getWriterUTF8(pResp)) {
        IJsonSerializer vJson = new JsonSerializer(vWriter);
        vJson.startObject();
        String vPrefix = vDiff.getGitToSrcRootPath();
        IndexDiff vGitDiff = vDiff.getIndexDiff();
        pushSrcUrisFromGitPaths(vJson.key("added"), vGitDiff.getAdded(), vPrefix);
        pushSrcUrisFromGitPaths(vJson.key("changed"), vGitDiff.getChanged(), vPrefix);
        pushSrcUrisFromGitPaths(vJson.key("conflicting"), vGitDiff.getConflicting(), vPrefix);
        pushSrcUrisFromGitPaths(vJson.key("missing"), vGitDiff.getMissing(), vPrefix);
        pushSrcUrisFromGitPaths(vJson.key("modified"), vGitDiff.getModified(), vPrefix);
        pushSrcUrisFromGitPaths(vJson.key("removed"), vGitDiff.getRemoved(), vPrefix);
        pushSrcUrisFromGitPaths(vJson.key("untracked"), vGitDiff.getUntracked(), vPrefix);
        // The "ignored" key lists only ignored paths that are not in the index.
        pushSrcUrisFromGitPaths(vJson.key("ignored"), vGitDiff.getIgnoredNotInIndex(), vPrefix);
        vJson.endObject();
      }
    }
  }

  /**
   * @param pJson the serializer
   * @param pGitPaths the git paths
   * @param pPrefix the prefix to remove; when empty, a '/' is put before each path
   */
  public void pushSrcUrisFromGitPaths(IJsonSerializer pJson, Collection<String> pGitPaths, String pPrefix) {
    // With an empty prefix, the path "a/b.xml" becomes "/a/b.xml". With the prefix "sub/site", the
    // path "sub/site/a.xml" becomes "/a.xml".
    if (pPrefix.length() == 0) {
      pJson.valArray(pGitPaths.stream().map("/"::concat).toList());
    }
    else {
      pJson.startArray();
      for (String vPath : pGitPaths) {
        // The assert runs only when assertions are enabled. Without it, substring still cuts the
        // first pPrefix.length() characters of each path.
        assert (vPath.startsWith(pPrefix));
        pJson.valString(vPath.substring(pPrefix.length()));
      }
      pJson.endArray();
    }
  }
}
