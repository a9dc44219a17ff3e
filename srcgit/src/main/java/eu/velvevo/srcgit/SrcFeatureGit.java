/*
 * Registers the "gitSt" data key with the fields collector builder.
 */
package eu.velvevo.srcgit;

import com.scenari.src.feature.fields.FieldsCollectorBuilder;

public class SrcFeatureGit {
  public static final String DATAKEY_gitSt = FieldsCollectorBuilder.declareDataKey("gitSt");
}
