/* Stand-in for the NM client core (host): panel shown beside the device view of an NE window; told about selection changes. */
package com.welmerex.nm.faced;

import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.NEBean;

import javax.swing.JComponent;

public interface IDevOperTreeProvider {
    /** Panel for the NE, or null for none. */
    JComponent getViewComponent(NEBean ne);

    void selectionChanged(AbstractBean selectedObject, JComponent component);
}
