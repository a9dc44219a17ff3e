/*
 * Starts a demo host: it builds a git-aware source system over a folder given on the command line
 * and mounts it as workspace "wsp" in a new Universe. It then registers the changes, diff and git
 * services and links them. Next it runs a dirty-state search from the workspace root and prints
 * each hit's uri and git state field. Finally it serves every service through one servlet on the
 * loopback address until the server stops.
 */
package eu.velvevo.srcgit.example;

import com.scenari.m.bdp.item.HWorkspace;
import com.scenari.src.ISrcNode;
import com.scenari.src.feature.fields.IFieldsProviderAspect;
import com.scenari.src.fs.FsSrcSystemLoader;
import com.scenari.src.search.SearchContext;
import com.scenari.src.search.SearchExpMgr;
import com.scenari.src.system.SrcSystemLoaderBase;

import eu.velvevo.commons.util.collector.DatasCollector;
import eu.velvevo.core.execframe.httpservlet.SvcServlet;
import eu.velvevo.core.universe.Universe;
import eu.velvevo.srcgit.SrcFeatureGit;
import eu.velvevo.srcgit.node.GitSrcSystemLoader;
import eu.velvevo.srcgit.service.git.SvcSrcGit;
import eu.velvevo.wsp.service.wspchanges.SvcWspChanges;
import eu.velvevo.wsp.service.wspdiff.SvcWspDiff;

import java.io.File;
import java.net.InetSocketAddress;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Does the host's part: loads the git source system over a folder, mounts it as workspace "wsp",
 * prints its dirty items and serves the services at 127.0.0.1:PORT.
 * Arguments: the workspace folder, the port (8080).
 */
public class ExampleHost {
  public static void main(String[] pArgs) throws Exception {
    // The canonical path is put into the definition, so a relative argument gives an absolute
    // source path.
    String vDir = new File(pArgs[0]).getCanonicalPath();
    int vPort = pArgs.length > 1 ? Integer.parseInt(pArgs[1]) : 8080;
    // "&" is escaped before the quote so that the "&amp;" inside a produced "&quot;" is not
    // escaped a second time; the path then stays a valid XML attribute value.
    String vDefinition = "<source type=\"" + GitSrcSystemLoader.class.getName() + "\"><source type=\""
        + FsSrcSystemLoader.class.getName() + "\" path=\"" + vDir.replace("&", "&amp;").replace("\"", "&quot;") + "\"/></source>";

    Universe vUniverse = new Universe();
    HWorkspace vWsp = vUniverse.getRepository().addWsp("wsp", SrcSystemLoaderBase.loadSystem(vDefinition));
    // The codes "wspChanges" and "wspDiff" are the ones SvcSrcGit looks up in initAndLinkSvcs, so
    // registering under other codes would leave it without those services.
    new SvcWspChanges().register(vUniverse, "wspChanges");
    new SvcWspDiff().register(vUniverse, "wspDiff");
    new SvcSrcGit().register(vUniverse, "srcGit");
    // Linking runs after all three registrations, because each service resolves the others here.
    vUniverse.initAndLinkSvcs();

    SearchContext vSearch = new SearchContext(vWsp.findNodeByUri(""));
    for(ISrcNode vFound : vSearch.search(SearchExpMgr.parseExp("<GitStatus gitStates=\"dirty\"/>"))) {
      // Each hit is looked up again in the workspace by its uri, and its state is read from that
      // node's fields aspect.
      ISrcNode vItem = vWsp.findNodeByUri(vFound.getSrcUri());
      // The collector is created with the gitSt key, so fillFields sees that field as wanted and
      // sets it.
      DatasCollector vFields = new DatasCollector(SrcFeatureGit.DATAKEY_gitSt);
      vItem.getAspect(IFieldsProviderAspect.TYPE).fillFields(vFields);
      System.out.println(vItem.getSrcUri() + " " + SrcFeatureGit.DATAKEY_gitSt + "=" + vFields.getData(SrcFeatureGit.DATAKEY_gitSt));
    }

    Server vServer = new Server(new InetSocketAddress("127.0.0.1", vPort));
    ServletContextHandler vContext = new ServletContextHandler();
    vContext.addServlet(new ServletHolder(new SvcServlet(vUniverse)), "/*");
    vServer.setHandler(vContext);
    vServer.start();
    System.out.println("Serving on http://127.0.0.1:" + vPort + "/");
    // join blocks the main thread until the server stops.
    vServer.join();
  }
}
