// Stand-in for the host server: makes expressions executable.
package com.scenari.src.search;

public interface ISearchExecutor {
  /** Returns null for an expression this executor does not handle. */
  ISearchExecutableExp makeExecutableExp(ISearchExp pExp, IMakeExecutableExpContext pMakeContext);

  interface IMakeExecutableExpContext {
  }
}
