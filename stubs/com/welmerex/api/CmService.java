/* Stand-in for the NM client core (host): configuration-management queries (NEs, shelves) answered by the server data. */
package com.welmerex.api;

import java.util.List;

import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.standin.server.NetworkData;

public final class CmService {

    private CmService() {
    }

    /** The NE with this id; null if there is none. */
    public static NEBean getNE(int neId) throws BeanAdaptException, IceException, QueryException {
        return NetworkData.get().getNe(neId);
    }

    /** The NE's shelves; empty if the NE is unknown. */
    public static List<ShelfBean> queryShelfsByNeId(int neId) throws IceException, BeanAdaptException, QueryException {
        return NetworkData.get().getShelves(neId);
    }
}
