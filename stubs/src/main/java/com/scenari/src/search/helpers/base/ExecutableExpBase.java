// Stand-in for the host server: base of executable expressions.
package com.scenari.src.search.helpers.base;

import com.scenari.src.search.ISearchExecutableExp;
import com.scenari.src.search.ISearchExecutor;

public abstract class ExecutableExpBase implements ISearchExecutableExp {
  public ExecutableExpBase(ISearchExecutor pExecutor) {
  }

  /** The result a row must give to match. */
  protected boolean matchValue() {
    return true;
  }

  @Override
  public boolean isSearchable() {
    return false;
  }
}
