/* Stand-in for the NM client core (host): the NE window's actions: menu and toolbar actions and object popup menus. */
package com.welmerex.interfaces.nm;

import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;

import java.util.List;

import javax.swing.JPopupMenu;

public interface IActionService {
    /** Every action of the window menu, sub-menu actions included. */
    List<AbstractNmAction> getAllSubMenuActions();

    /** Every action of the window toolbar. */
    List<AbstractNmAction> getAllSubToolbarActions();

    /** Popup of the actions of the folder (null: the object popup folder) that accept the bean. */
    JPopupMenu getPopupMenu(AbstractBean bean, String folder);
}
