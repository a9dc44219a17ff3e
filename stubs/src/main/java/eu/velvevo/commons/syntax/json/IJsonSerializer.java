// Stand-in for the host server: writes JSON.
package eu.velvevo.commons.syntax.json;

import java.util.Collection;

public interface IJsonSerializer {
  void startObject();

  void endObject();

  void startArray();

  void endArray();

  IJsonSerializer key(String pKey);

  void valString(String pValue);

  /** An array of the values as strings. */
  void valArray(Collection<?> pValues);
}
