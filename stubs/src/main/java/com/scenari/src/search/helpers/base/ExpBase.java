// Stand-in for the host server: base of search expressions.
package com.scenari.src.search.helpers.base;

import com.scenari.src.search.ISearchExp;

public abstract class ExpBase implements ISearchExp {
}
