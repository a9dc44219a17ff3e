// Stand-in for the host server: keeps and prints the changes of uris.
package eu.velvevo.wsp.service.wspchanges;

import com.scenari.m.bdp.item.UriChange;

import eu.velvevo.wsp.service.SvcWspBase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SvcWspChanges extends SvcWspBase {
  protected final List<UriChange> fChanges = new CopyOnWriteArrayList<>();

  public void onUriChanged(UriChange pChange) {
    fChanges.add(pChange);
    System.out.println("wspChanges: " + pChange);
  }

  public List<UriChange> getChanges() {
    return fChanges;
  }
}
