/* Stand-in for the NM client core (host): listener of NE object changes (NEs, shelves, slots, boards, ports, ONUs). */
package com.welmerex.interfaces.subscriber;

import java.util.List;

import com.welmerex.interfaces.bean.AbstractBean;

public interface INmObjectLisntener {
    void onRecive(List<AbstractBean> beans);

    void onOpen();

    void onClose();
}
