/* Stand-in for the NM client core (host): the NE window's object service: the NE's shelves, slots, boards, ports and ONUs, plus keyed extra data. */
package com.welmerex.interfaces.nm;

import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.subscriber.INmObjectLisntener;

import java.util.List;

public interface IObjectService2 {
    List<ShelfBean> getShelfBeans();

    ShelfBean getShelfBean(int shelfId);

    List<BoardBean> getBoards();

    /** Object with this object id (as text), or null. */
    AbstractBean findBeanByOid(String oid);

    /** Boards whose board type is in the list. */
    List<AbstractBean> findBeansByType(List<Integer> types);

    /** Stores an extra object; getData finds it by class. */
    void putData(Object data);

    Object getData(Class<?> type);

    void removeData(Object data);

    void addNmObjMsgListener(INmObjectLisntener listener);
}
