/*
 * Runs the git service and the workspace diff service of one Universe behind an embedded Jetty
 * server, and checks their JSON bodies and status codes over real HTTP requests. Before each test,
 * start builds everything anew: the git repository in fDir is mounted twice, its "sub" folder as
 * workspace "wsp" and its root as "top", and a second repository in fFresh, holding one written
 * file and no commit, is mounted as "fresh". The shared fChanges service records the uri changes
 * that the git service sends out, so a test can read them after a refresh. After each test, stop
 * shuts the server down and closes the Git handle.
 */
package eu.velvevo.srcgit.service.git;

import static eu.velvevo.srcgit.GitFixture.create;
import static eu.velvevo.srcgit.GitFixture.load;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.scenari.m.bdp.item.HWorkspace;
import com.scenari.m.bdp.item.UriChange;

import eu.velvevo.core.execframe.httpservlet.SvcServlet;
import eu.velvevo.core.universe.Universe;
import eu.velvevo.srcgit.GitFixture;
import eu.velvevo.srcgit.ISrcGitAspect;
import eu.velvevo.wsp.service.wspchanges.SvcWspChanges;
import eu.velvevo.wsp.service.wspdiff.SvcWspDiff;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jgit.api.Git;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SvcSrcGitTest {
  /**
   * JUnit makes a new folder for each test and deletes it afterwards.
   */
  @TempDir
  Path fDir;
  @TempDir
  Path fFresh;
  Git fGit;
  HWorkspace fWsp;
  /**
   * It is kept in a field so that the tests can read back the changes it records.
   */
  SvcWspChanges fChanges = new SvcWspChanges();
  Server fServer;

  @BeforeEach
  void start() throws Exception {
    fGit = create(fDir);
    Universe vUniverse = new Universe();
    // Workspace uris are relative to the mounted folder, so sub/mod.xml in the repository is
    // /mod.xml in "wsp" but /sub/mod.xml in "top".
    fWsp = vUniverse.getRepository().addWsp("wsp", load(fDir.resolve("sub")));
    vUniverse.getRepository().addWsp("top", load(fDir));
    // The fresh repository gets an untracked b.xml but never a commit, so it has no HEAD.
    Git.init().setDirectory(fFresh.toFile()).call().close();
    GitFixture.write(fFresh, "b.xml", "<b/>");
    vUniverse.getRepository().addWsp("fresh", load(fFresh));
    // These codes match the first segment of the request paths used below; initAndLinkSvcs comes
    // after all the registrations.
    fChanges.register(vUniverse, "wspChanges");
    new SvcWspDiff().register(vUniverse, "wspDiff");
    new SvcSrcGit().register(vUniverse, "srcGit");
    vUniverse.initAndLinkSvcs();
    // Port 0 lets the system pick a free port, and get reads the bound port back from the first
    // connector.
    fServer = new Server(0);
    ServletContextHandler vContext = new ServletContextHandler();
    vContext.addServlet(new ServletHolder(new SvcServlet(vUniverse)), "/*");
    fServer.setHandler(vContext);
    fServer.start();
  }

  @AfterEach
  void stop() throws Exception {
    fServer.stop();
    fGit.close();
  }

  HttpResponse<String> get(String pPathAndQuery) throws Exception {
    int vPort = ((ServerConnector) fServer.getConnectors()[0]).getLocalPort();
    // pPathAndQuery must start with a slash, and each call makes a new client and reads the whole
    // body as a string.
    HttpRequest vRequest = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + vPort + pPathAndQuery)).build();
    return HttpClient.newHttpClient().send(vRequest, HttpResponse.BodyHandlers.ofString());
  }

  @Test
  void indexDiffOverHttp() throws Exception {
    // The keys come in a fixed order, and every list holds uris relative to "wsp".
    String vDiff = get("/srcGit?cdaction=GetWspLastIndexDiff&param=wsp").body();
    assertEquals("{\"added\":[\"/add.xml\"],\"changed\":[],\"conflicting\":[],\"missing\":[\"/del.xml\"],\"modified\":[\"/mod.xml\"],"
        + "\"removed\":[],\"untracked\":[\"/untr.xml\"],\"ignored\":[\"/ign.xml\"]}", vDiff);
    // Without a cdaction the answer still carries the index diff, here for the root workspace,
    // where the file keeps its sub/ prefix.
    assertTrue(get("/srcGit?param=top").body().contains("\"modified\":[\"/sub/mod.xml\"]"));
    // The item is taken through the workspace and its state read, as the host shows it.
    fWsp.findNodeByUri("/mod.xml").getAspect(ISrcGitAspect.TYPE).getLastGitState();
    // Staging the file moves it from modified to changed, which the service only reports after
    // RefreshWspIndexDiff.
    fGit.add().addFilepattern("sub/mod.xml").call();
    assertTrue(get("/srcGit?cdaction=RefreshWspIndexDiff&param=wsp").body().contains("\"changed\":[\"/mod.xml\"],"));
    // The refresh recorded exactly one change, for the staged file, with flag gitSt set to 16.
    UriChange.UriChangeWithFlag vChange = (UriChange.UriChangeWithFlag) fChanges.getChanges().get(0);
    assertEquals("/mod.xml gitSt=16", vChange.getUri() + " " + vChange.getFlagName() + "=" + vChange.getFlag());
    assertEquals(1, fChanges.getChanges().size());
    // An unknown workspace code gives 204, and an unknown cdaction gives 500.
    assertEquals(204, get("/srcGit?cdaction=RefreshWspIndexDiff&param=nowsp").statusCode());
    assertEquals(500, get("/srcGit?cdaction=Unknown&param=wsp").statusCode());
  }

  @Test
  void headContentAsDiffSource() throws Exception {
    // With refUri special:git:head, the item is compared with its content in HEAD, so the body
    // ends with that content.
    HttpResponse<String> vHead = get("/wspDiff?param=wsp&srcUri=/mod.xml&refUri=special:git:head");
    assertEquals(200, vHead.statusCode());
    assertTrue(vHead.body().endsWith(GitFixture.MOD_HEAD), vHead.body());
    // add.xml is only in the index and not in HEAD, so there is nothing to compare it with and the
    // answer is 404.
    assertEquals(404, get("/wspDiff?param=wsp&srcUri=/add.xml&refUri=special:git:head").statusCode());
    // No commit yet.
    assertEquals(404, get("/wspDiff?param=fresh&srcUri=/b.xml&refUri=special:git:head").statusCode());
  }
}
