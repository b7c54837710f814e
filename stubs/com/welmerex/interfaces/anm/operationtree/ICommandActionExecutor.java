/* Stand-in for the NM client core (host): runs the action of an action-type command; the module implements it. */
package com.welmerex.interfaces.anm.operationtree;

import org.netbeans.swing.tabcontrol.TabbedContainer;

import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.BizOperatorInfoBean;

public interface ICommandActionExecutor {
    void executeAction(String actionName, String strAction, int neID, int objID, CmdItemBean cmdBean,
            BizOperatorInfoBean operatorInfoBean, TabbedContainer container, Object... params);

    void executeAction(String actionName, String strAction, NEBean neBean, AbstractBean obj, CmdItemBean cmdBean,
            BizOperatorInfoBean operatorInfoBean, TabbedContainer container, Object... params);
}
