// Stand-in for the host server: host part, the repository and the services by code.
package eu.velvevo.core.universe;

import com.scenari.m.bdp.item.HRepository;

import eu.velvevo.core.service.IService;

import java.util.LinkedHashMap;
import java.util.Map;

public class Universe {
  protected final HRepository fRepository = new HRepository();
  protected final Map<String, IService> fServices = new LinkedHashMap<>();

  public HRepository getRepository() {
    return fRepository;
  }

  public IService getService(String pCode) {
    return fServices.get(pCode);
  }

  public void addService(String pCode, IService pService) {
    fServices.put(pCode, pService);
  }

  public void initAndLinkSvcs() {
    for(IService vService : fServices.values()) vService.initAndLinkSvcs();
  }
}
