package eu.velvevo.srcgit.node;

import static eu.velvevo.srcgit.GitFixture.create;
import static eu.velvevo.srcgit.GitFixture.load;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.scenari.src.ISrcNode;
import com.scenari.src.ISrcSystem;
import com.scenari.src.feature.fields.IFieldsProviderAspect;
import com.scenari.src.system.SrcSystemLoaderBase;

import eu.velvevo.commons.util.collector.DatasCollector;
import eu.velvevo.srcgit.ISrcGitAspect;
import eu.velvevo.srcgit.SrcFeatureGit;

import java.io.OutputStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Checks that a git source system loads and republishes itself, that each file of the fixture
 * reports its expected state, that the state is readable as the gitSt field, and that writing,
 * removing and creating through a node update the cached state.
 */
class GitSrcNodeTest {
  @TempDir
  Path fDir;

  /**
   * Reads the cached state through the git aspect, so the first call fills the cache.
   */
  static short state(ISrcNode pStart, String pUri) {
    return pStart.findNodeByUri(pUri).getAspect(ISrcGitAspect.TYPE).getLastGitState();
  }

  @Test
  void systemLoadsAndPublishesItsDefinition() throws Exception {
    create(fDir);
    ISrcSystem vSystem = load(fDir.resolve("sub"));
    // Publishing the definition into a fresh loader must rebuild a GitSrcSystem with the same
    // states, so mod.xml still reads 32.
    assertInstanceOf(GitSrcNode.class, vSystem.getStartSrcNode());
    SrcSystemLoaderBase vLoader = new SrcSystemLoaderBase();
    vSystem.publishDefinition(vLoader);
    assertInstanceOf(GitSrcSystem.class, vLoader.getSystem());
    assertEquals(32, state(vLoader.getSystem().getStartSrcNode(), "/mod.xml"));
  }

  @Test
  void nodeStates(@TempDir Path pPlain) throws Exception {
    create(fDir);
    // The source root is sub/, so "/mod.xml" stands for sub/mod.xml in the work tree.
    ISrcNode vSub = load(fDir.resolve("sub")).getStartSrcNode();
    String[] vUris = {"/same.xml", "/mod.xml", "/add.xml", "/untr.xml", "/ign.xml", "/del.xml"};
    int[] vStates = {0, 32, 8, 2, 4, 128};
    // The uri and state arrays are read in pairs, and each failure message names its uri.
    for(int i = 0; i < vUris.length; i++) assertEquals(vStates[i], state(vSub, vUris[i]), vUris[i]);
    // The source root at the work tree itself.
    assertEquals(32, state(load(fDir).getStartSrcNode(), "/sub/mod.xml"));
    // Outside any git repository.
    assertEquals(-1, state(load(pPlain).getStartSrcNode(), "/a.xml"));
  }

  @Test
  void gitStField() throws Exception {
    create(fDir);
    DatasCollector vFields = new DatasCollector(SrcFeatureGit.DATAKEY_gitSt);
    load(fDir).getStartSrcNode().findNodeByUri("/sub/mod.xml").getAspect(IFieldsProviderAspect.TYPE).fillFields(vFields);
    // The field holds a short, so the expected value is cast to short for equals to pass.
    assertEquals((short) 32, vFields.getData("gitSt"));
  }

  @Test
  void writeCreateRemoveUpdateState() throws Exception {
    create(fDir);
    ISrcNode vStart = load(fDir.resolve("sub")).getStartSrcNode();
    ISrcNode vSame = vStart.findNodeByUri("/same.xml");
    ISrcGitAspect vSameGit = vSame.getAspect(ISrcGitAspect.TYPE);
    assertEquals(0, vSameGit.getLastGitState());
    // Closing the stream triggers the recompute, so the state is read only after
    // try-with-resources ends.
    try(OutputStream vOut = vSame.newOutputStream(false)) {
      vOut.write("<same>changed</same>".getBytes());
    }
    assertEquals(32, vSameGit.getLastGitState());
    vSame.removeSrc();
    assertEquals(128, vSameGit.getLastGitState());
    ISrcNode vNew = vStart.findNodeByUri("/new.xml");
    // A node for a file that does not exist yet already reports 0; createAsFile then makes it
    // untracked, which is 2.
    assertEquals(0, vNew.getAspect(ISrcGitAspect.TYPE).getLastGitState());
    vNew.createAsFile();
    assertEquals(2, vNew.getAspect(ISrcGitAspect.TYPE).getLastGitState());
  }
}
