/*
 * Checks the git state expression: listing search results from the last diff, refresh, deep
 * matching of folders, the words of the gitStates formula, and the rule that every property must
 * be a fixed function.
 */
package eu.velvevo.srcgit.search;

import static eu.velvevo.srcgit.GitFixture.create;
import static eu.velvevo.srcgit.GitFixture.load;
import static eu.velvevo.srcgit.GitFixture.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.scenari.src.ISrcNode;
import com.scenari.src.search.ISearchContext;
import com.scenari.src.search.ISearchFunction;
import com.scenari.src.search.SearchContext;
import com.scenari.src.search.SearchExpMgr;
import com.scenari.src.search.func.ConstantFunc;

import eu.velvevo.commons.util.collections.IPredicate;
import eu.velvevo.commons.util.collections.PredicateFormula;
import eu.velvevo.commons.util.lang.ScException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GitStateSearchTest {
  @TempDir
  Path fDir;

  static List<String> search(ISrcNode pFrom, String pExp) throws Exception {
    // Results are mapped to uris in the order search returns them, so the assertions depend on the
    // sorting done in search.
    return new SearchContext(pFrom).search(SearchExpMgr.parseExp(pExp)).stream().map(ISrcNode::getSrcUri).toList();
  }

  @Test
  void searchListsMatchingItems(@TempDir Path pPlain) throws Exception {
    create(fDir);
    ISrcNode vStart = load(fDir.resolve("sub")).getStartSrcNode();
    // With sub/ as the root, the modified and added buckets give mod.xml and add.xml, sorted by
    // uri.
    assertEquals(List.of("/add.xml", "/mod.xml"), search(vStart, "<GitStatus gitStates='modified|added'/>"));
    // "!dirty" is tested against each bucket's code, and of the fixture's buckets only ignored
    // passes, so unchanged same.xml, which is in no bucket, is not listed.
    assertEquals(List.of("/ign.xml"), search(vStart, "<GitStatus><gitStates value='!dirty'/></GitStatus>"));
    // At the work tree itself.
    assertEquals(List.of("/sub/mod.xml"), search(load(fDir).getStartSrcNode(), "<GitStatus gitStates='modified'/>"));
    // Outside any git repository.
    assertEquals(List.of(), search(load(pPlain).getStartSrcNode(), "<GitStatus gitStates='dirty'/>"));
  }

  @Test
  void refreshSeesDiskChanges() throws Exception {
    create(fDir);
    ISrcNode vStart = load(fDir.resolve("sub")).getStartSrcNode();
    // The first search computes the diff, and it is kept after that.
    assertEquals(List.of("/untr.xml"), search(vStart, "<GitStatus gitStates='untracked'/>"));
    write(fDir, "sub/late.xml", "<late/>");
    // late.xml is missing here because no refresh was requested, so the earlier diff is reused.
    assertEquals(List.of("/untr.xml"), search(vStart, "<GitStatus gitStates='untracked'/>"));
    // refresh='true' renews the diff before listing, so late.xml now shows as untracked.
    assertEquals(List.of("/late.xml", "/untr.xml"), search(vStart, "<GitStatus gitStates='untracked' refresh='true'/>"));
  }

  @Test
  void deepMatchesFolderThroughContent() throws Exception {
    create(fDir);
    // A folder named "su" tests that deep matching goes by folder, not by a string prefix of
    // "sub".
    Files.createDirectories(fDir.resolve("su"));
    ISrcNode vStart = load(fDir).getStartSrcNode();
    SearchContext vContext = new SearchContext(vStart);
    ISrcNode vSub = vStart.findNodeByUri("/sub");
    assertTrue(vContext.matches(SearchExpMgr.parseExp("<GitStatus gitStates='modified' deep='true'/>"), vSub));
    assertFalse(vContext.matches(SearchExpMgr.parseExp("<GitStatus gitStates='modified'/>"), vSub));
    // "su" is no parent of "sub/mod.xml".
    assertFalse(vContext.matches(SearchExpMgr.parseExp("<GitStatus gitStates='dirty' deep='true'/>"), vStart.findNodeByUri("/su")));
  }

  @Test
  void formulaWords() {
    // Traces the word rules: "dirty" accepts 32 and rejects 4 and 1, "needCheck" also accepts 1,
    // "ignored" tests bit 4, and an unknown word matches everything.
    IPredicate<Short> vDirty = PredicateFormula.compileFormula("dirty", GitStateExecExp.GITST_PREDICATEFACT);
    assertTrue(vDirty.match((short) 32));
    assertFalse(vDirty.match((short) 4));
    assertFalse(vDirty.match((short) 1));
    assertTrue(PredicateFormula.compileFormula("needCheck", GitStateExecExp.GITST_PREDICATEFACT).match((short) 1));
    IPredicate<Short> vIgnored = PredicateFormula.compileFormula("ignored", GitStateExecExp.GITST_PREDICATEFACT);
    assertTrue(vIgnored.match((short) 6));
    assertFalse(vIgnored.match((short) 2));
    assertTrue(PredicateFormula.compileFormula("nosuchstate", GitStateExecExp.GITST_PREDICATEFACT).match((short) 0));
  }

  @Test
  void propertiesMustBeFixed() throws Exception {
    create(fDir);
    SearchContext vContext = new SearchContext(load(fDir).getStartSrcNode());
    // A cost hint of 1 makes this a non-fixed function, whatever value it returns.
    ISearchFunction vVariable = new ISearchFunction() {
      @Override
      public int getCostFuncHint() {
        return 1;
      }

      @Override
      public Object evaluate(ISearchContext pContext) {
        return "true";
      }
    };
    GitStateExp vStates = new GitStateExp();
    vStates.fGitStates = vVariable;
    // search rejects the variable gitStates, and match rejects it while building the predicate.
    assertThrows(ScException.class, () -> vContext.search(vStates));
    assertThrows(ScException.class, () -> vContext.matches(vStates, vContext.getSrcFrom().findNodeByUri("/sub")));
    GitStateExp vDeep = new GitStateExp();
    vDeep.fDeepMerge = vVariable;
    assertThrows(ScException.class, () -> vContext.matches(vDeep, vContext.getSrcFrom().findNodeByUri("/sub")));
    GitStateExp vRefresh = new GitStateExp();
    // gitStates gets a constant, so the only non-fixed property in this expression is refresh.
    vRefresh.fGitStates = new ConstantFunc("dirty");
    vRefresh.fRefresh = vVariable;
    assertThrows(ScException.class, () -> vContext.search(vRefresh));
  }
}
