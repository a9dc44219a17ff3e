// Stand-in for the host server: a service of the universe.
package eu.velvevo.core.service;

public interface IService {
  /** Null for a service not served over HTTP. */
  ISvcDialog newDialog();

  /** Called once every service is registered. */
  void initAndLinkSvcs();
}
