// Stand-in for the host server: declares field keys.
package com.scenari.src.feature.fields;

public class FieldsCollectorBuilder {
  public static String declareDataKey(String pKey) {
    return pKey;
  }
}
