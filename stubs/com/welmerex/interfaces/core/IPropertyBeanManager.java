/* Stand-in for the NM client core (host): finds the bean (NE, shelf, slot, board, port, ONU) of an object id. */
package com.welmerex.interfaces.core;

import com.welmerex.interfaces.bean.AbstractBean;

public interface IPropertyBeanManager {
    AbstractBean find(int objId);
}
