// Stand-in for the host server: path helpers.
package eu.velvevo.commons.util.path;

import java.io.File;
import java.nio.file.Path;

public class PathUtils {
  /** The path with '/' as separator. */
  public static String pathToString(Path pPath) {
    return pPath.toString().replace(File.separatorChar, '/');
  }
}
