// Stand-in for the host server: the key of an aspect.
package com.scenari.src.aspect;

public interface ISrcAspectDef<T> {
}
