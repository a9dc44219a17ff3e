/*
 * Node aspect, declared with meta read and write, that exposes a node's Git repository handler and
 * two short state codes built from ESrcGitState flags.
 */
package eu.velvevo.srcgit;

import com.scenari.src.ISrcNode;
import com.scenari.src.aspect.ISrcAspectDef;
import com.scenari.src.aspect.SrcAspectDef;

import eu.velvevo.srcgit.node.GitRepoHandler;

public interface ISrcGitAspect extends ISrcNode {
  public static final ISrcAspectDef<ISrcGitAspect> TYPE = new SrcAspectDef<>(ISrcGitAspect.class).readMeta().writeMeta();
  
  GitRepoHandler getRepoGit();
  short getLastGitState();
  short refreshGitState();
}
