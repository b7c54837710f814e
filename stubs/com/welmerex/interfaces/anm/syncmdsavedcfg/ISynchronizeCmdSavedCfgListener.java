/* Stand-in for the NM client core (host): listener of saved-config state messages, registered with IMsgDispather. */
package com.welmerex.interfaces.anm.syncmdsavedcfg;

import java.util.List;

public interface ISynchronizeCmdSavedCfgListener<T> {
    void onReceiveDatas(List<T> msgBeanList);

    void onOpen();

    void onClose();
}
