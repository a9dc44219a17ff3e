// Stand-in for the host server: a fixed value.
package com.scenari.src.search.func;

import com.scenari.src.search.ISearchContext;
import com.scenari.src.search.ISearchFunction;

public class ConstantFunc implements ISearchFunction {
  public static final ConstantFunc EMPTYSTRING = new ConstantFunc("");
  public static final ConstantFunc TRUE = new ConstantFunc(Boolean.TRUE);

  protected final Object fValue;

  public ConstantFunc(Object pValue) {
    fValue = pValue;
  }

  @Override
  public int getCostFuncHint() {
    return 0;
  }

  @Override
  public Object evaluate(ISearchContext pContext) {
    return fValue;
  }
}
