// Stand-in for the host server: a document to compare a node with.
package eu.velvevo.wsp.service.wspdiff;

import com.scenari.src.feature.ids.IRefUriCanonizer;

import org.w3c.dom.Document;

public interface IDiffSource {
  Document getSource();

  IRefUriCanonizer getRefUriCanonizer();

  void checkPermission();
}
