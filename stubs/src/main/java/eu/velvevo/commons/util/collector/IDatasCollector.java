// Stand-in for the host server: collects the wanted data of a node.
package eu.velvevo.commons.util.collector;

public interface IDatasCollector {
  boolean isDataWanted(String pKey);

  void setData(String pKey, Object pValue);
}
