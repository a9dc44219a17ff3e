package eu.velvevo.srcgit.service.git;

import com.scenari.m.bdp.item.IHWorkspace;
import com.scenari.m.bdp.item.IItemCache;
import com.scenari.m.bdp.item.UriChange;
import com.scenari.m.bdp.item.UriEventType;
import com.scenari.src.feature.cachedobjects.SrcFeatureCachedObjects;
import com.scenari.src.feature.ids.IRefUriCanonizer;

import eu.velvevo.commons.log.LogMgr;
import eu.velvevo.core.service.ISvcDialog;
import eu.velvevo.srcgit.ISrcGitAspect;
import eu.velvevo.srcgit.SrcFeatureGit;
import eu.velvevo.srcgit.node.GitSrcDiff;
import eu.velvevo.wsp.service.SvcWspBase;
import eu.velvevo.wsp.service.wspchanges.SvcWspChanges;
import eu.velvevo.wsp.service.wspdiff.IDiffSource;
import eu.velvevo.wsp.service.wspdiff.SvcWspDiff;

import org.eclipse.jgit.lib.ObjectLoader;
import org.w3c.dom.Document;

public class SvcSrcGit extends SvcWspBase {

  protected String fWspChangesSvcCd = "wspChanges";
  protected SvcWspChanges fWspChanges;

  /**
   * A change event whose flag carries the new git state code of one item.
   */
  public static class UriChangeGitSt extends UriChange.UriChangeWithFlag {

    public static final UriEventType URIEVENTTYPE_GIT = new UriEventType.UriEventTypeMeta(SrcFeatureGit.DATAKEY_gitSt);

    public UriChangeGitSt(IHWorkspace pWsp, String pSrcUri, String pSrcId, short pGitSt, String pClientId) {
      super(pWsp, pSrcUri, pSrcId, URIEVENTTYPE_GIT, pGitSt, pClientId);
    }

    @Override
    public String getFlagName() {
      return SrcFeatureGit.DATAKEY_gitSt;
    }
  }

  /**
   * Refreshes the repository diff, then each cached item's git state. A change event is sent only
   * for items whose state changed. Returns the refreshed diff, null without workspace or git aspect.
   */
  public GitSrcDiff refreshIndexDiff(String pWspCd) {
    IHWorkspace vWsp = getRepository(null).getWsp(pWspCd, false);
    if (vWsp != null) {
      /* Rafraichir l'index diff dans le dépot */
      // The root node "" gives access to the repository handler for the whole workspace.
      ISrcGitAspect vGitAspect = vWsp.findNodeByUri("").getAspect(ISrcGitAspect.TYPE);
      if (vGitAspect != null) {
        GitSrcDiff vIndexDiff = vGitAspect.getRepoGit().refreshDiff();
        /* Parcourir les noeuds cachés pour mettre à jour le target et notifier les changement de git state */
        if (vIndexDiff != null) {
          for (IItemCache vItemCache : vWsp.getCachedItems().values()) {
            ISrcGitAspect vGitAsp = vItemCache.getSource().getAspect(ISrcGitAspect.TYPE);
            if (vGitAsp != null) {
              // The old state must be read before refreshGitState overwrites the cached value.
              // Otherwise the two values always match and no change is reported.
              short vLastSt = vGitAsp.getLastGitState();
              short vNewSt = vGitAsp.refreshGitState();
              if (vLastSt != vNewSt) {
                // notifie changement pour le wspChanges parent.
                fWspChanges.onUriChanged(new UriChangeGitSt(vWsp, vItemCache.getUri(), vItemCache.getId(), vNewSt, ""));
              }
            }
          }
        }
        return vIndexDiff;
      }
    }
    return null;
  }

  public ISvcDialog newDialog() {
    return new SvcSrcGitDialog(this);
  }

  @Override
  public void initAndLinkSvcs() {
    super.initAndLinkSvcs();
    // refreshIndexDiff depends on this lookup having run first.
    fWspChanges = (SvcWspChanges) getUniverse().getService(fWspChangesSvcCd);
    // Pour intégrer le git dans le wspDiff
    SvcWspDiff vWspDiff = (SvcWspDiff) getUniverse().getService("wspDiff");
    // The head-content provider is added only when a wspDiff service exists.
    if (vWspDiff != null) {
      vWspDiff.getSpecialProviders().add((pRefUri, pDialog) -> {
        // Only this reference is answered. Any other reference returns null.
        if (pRefUri.equals("special:git:head")) {
          final IHWorkspace vWsp = pDialog.getBaseWorkspace();
          ISrcGitAspect vGitNode = pDialog.getBaseSrcNode().getAspect(ISrcGitAspect.TYPE);
          // A node without the git aspect has no HEAD content.
          if (vGitNode == null) return null;
          // The loader is fetched once, when the provider is called; a path absent from HEAD gives
          // no source.
          final ObjectLoader vLoader = vGitNode.getRepoGit().getRepoNodeContent(vGitNode);
          if (vLoader != null) return new IDiffSource() {
            @Override
            public Document getSource() {
              try {
                return SrcFeatureCachedObjects.getDocument(pDialog.getBaseSrcNode(), vLoader.openStream());
              }
              catch (Exception e) {
                // A parsing or read failure yields a null document instead of propagating.
                LogMgr.removeException(e);
                return null;
              }
            }

            @Override
            public IRefUriCanonizer getRefUriCanonizer() {
              return vWsp.getWspDefinition();
            }

            @Override
            public void checkPermission() {
              // pas de controle ;-)
            }
          };
        }
        return null;
      });
    }
  }
}
