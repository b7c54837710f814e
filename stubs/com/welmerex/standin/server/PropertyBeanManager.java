/* Stand-in for the NM server: the bean of an object id (NE, shelf, slot, board, port, ONU) from the network data file. */
package com.welmerex.standin.server;

import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.core.IPropertyBeanManager;

public class PropertyBeanManager implements IPropertyBeanManager {

    @Override
    public AbstractBean find(int objId) {
        return NetworkData.get().getObject(objId);
    }
}
