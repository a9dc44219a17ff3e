// Stand-in for the host server: what canonizes reference uris.
package com.scenari.src.feature.ids;

public interface IRefUriCanonizer {
}
