// Stand-in for the host server: host part, collects the values of the keys it
// is made with.
package eu.velvevo.commons.util.collector;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DatasCollector implements IDatasCollector {
  protected final Set<String> fWantedKeys;
  protected final Map<String, Object> fDatas = new HashMap<>();

  public DatasCollector(String... pWantedKeys) {
    fWantedKeys = Set.of(pWantedKeys);
  }

  @Override
  public boolean isDataWanted(String pKey) {
    return fWantedKeys.contains(pKey);
  }

  @Override
  public void setData(String pKey, Object pValue) {
    fDatas.put(pKey, pValue);
  }

  public Object getData(String pKey) {
    return fDatas.get(pKey);
  }
}
