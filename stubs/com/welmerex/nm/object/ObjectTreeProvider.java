/* Stand-in for the NM client core (host): object lookup over an NE window's object service, and its business provider. */
package com.welmerex.nm.object;

import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.standin.server.NetworkData;

import java.util.List;

public class ObjectTreeProvider {
    private final ObjectService service;
    private BusinessProvider businessProvider;

    public ObjectTreeProvider(ObjectService service) {
        this.service = service;
        refreshBusinessProvider();
    }

    /** Object with this object id (as text), or null. */
    public AbstractBean getUserObjectById(String id) {
        return service.findBeanByOid(id);
    }

    public List<BoardBean> getBoardBeans() {
        return service.getBoards();
    }

    /** Re-reads the business values from the current network data. */
    public void refreshBusinessProvider() {
        businessProvider = new BusinessProvider(NetworkData.get());
    }

    public BusinessProvider getBusinessProvider() {
        return businessProvider;
    }
}
