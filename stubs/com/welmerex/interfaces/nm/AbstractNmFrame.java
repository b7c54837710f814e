/* Stand-in for the NM client core (host): the window of one NE. */
package com.welmerex.interfaces.nm;

import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import javax.swing.JFrame;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.windows.TopComponent;

public abstract class AbstractNmFrame extends JFrame {

    public abstract NEBean getNEBean();

    public abstract IObjectService2 getObjectService();

    public abstract IActionService getActionService();

    /** Tabs of the business windows (TabData user object = the window component). */
    public abstract TabbedContainer getTopWorkSpace();

    /** Tabs of the device view panels and of config pages opened from popup menus. */
    public abstract TabbedContainer getWorkSpace();

    public abstract void setStatusBarText(String text);

    /** Opens (or selects) the business window of the ONU; null if no provider accepts the NE. */
    public abstract TopComponent openRemoteBizTab(OntBean ont);
}
