/*
 * Builds a throwaway git work tree in which each file under sub/ ends in a different state. It can
 * also load the git source system over a folder through the same XML definition that the host
 * uses.
 */
package eu.velvevo.srcgit;

import com.scenari.src.ISrcSystem;
import com.scenari.src.fs.FsSrcSystemLoader;
import com.scenari.src.system.SrcSystemLoaderBase;

import eu.velvevo.srcgit.node.GitSrcSystemLoader;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jgit.api.Git;

/**
 * A git work tree with below sub/ a file of each state: same.xml 0, mod.xml 32, add.xml 8,
 * untr.xml 2, ign.xml 4, del.xml 128.
 */
public class GitFixture {
  public static final String MOD_HEAD = "<mod>head</mod>";

  public static Git create(Path pDir) throws Exception {
    // The history is set up in a fixed order: one commit holds same.xml, mod.xml, del.xml and
    // .gitignore. Then mod.xml is rewritten, add.xml is created and staged, untr.xml and the
    // ignored ign.xml are created unstaged, and del.xml is deleted from disk only.
    Git vGit = Git.init().setDirectory(pDir.toFile()).call();
    write(pDir, ".gitignore", "ign.xml\n");
    write(pDir, "sub/same.xml", "<same/>");
    write(pDir, "sub/mod.xml", MOD_HEAD);
    write(pDir, "sub/del.xml", "<del/>");
    vGit.add().addFilepattern(".").call();
    // Signing is turned off so the commit does not depend on the user's git signing configuration.
    vGit.commit().setMessage("init").setAuthor("t", "t@t").setCommitter("t", "t@t").setSign(false).call();
    write(pDir, "sub/mod.xml", "<mod>work</mod>");
    write(pDir, "sub/add.xml", "<add/>");
    vGit.add().addFilepattern("sub/add.xml").call();
    write(pDir, "sub/untr.xml", "<untr/>");
    write(pDir, "sub/ign.xml", "<ign/>");
    Files.delete(pDir.resolve("sub/del.xml"));
    return vGit;
  }

  public static void write(Path pDir, String pPath, String pContent) throws Exception {
    // Parent folders are created first, so paths such as "sub/add.xml" work in an empty folder.
    Files.createDirectories(pDir.resolve(pPath).getParent());
    Files.writeString(pDir.resolve(pPath), pContent);
  }

  /** The git source system over the folder, loaded from its XML definition. */
  public static ISrcSystem load(Path pDir) throws Exception {
    return SrcSystemLoaderBase.loadSystem("<source type=\"" + GitSrcSystemLoader.class.getName() + "\"><source type=\""
        + FsSrcSystemLoader.class.getName() + "\" path=\"" + pDir + "\"/></source>");
  }
}
