/* Stand-in for the NM client core (host): builds a popup menu from the actions registered under a named folder, for a given context object. */
package com.welmerex.component.controls;

import java.awt.Component;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.openide.awt.Actions;
import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.Utilities;
import org.openide.util.actions.Presenter;
import org.openide.util.lookup.Lookups;

public final class PopMenuLoader {

    private PopMenuLoader() {
    }

    /**
     * The actions of folder path (Utilities.actionsForPath), each made for a lookup holding the
     * context objects; Presenter.Popup actions give their own item, null entries separators.
     * Null when the folder gives no item.
     */
    public static JPopupMenu getPopupMenuByPath(String path, Object... context) {
        Lookup lookup = Lookups.fixed(nonNull(context));
        JPopupMenu menu = new JPopupMenu();
        List<? extends Action> actions = Utilities.actionsForPath(path);
        for (Action action : actions) {
            if (action == null) {
                if (menu.getComponentCount() > 0) {
                    menu.addSeparator();
                }
                continue;
            }
            Action a = action;
            if (a instanceof ContextAwareAction) {
                a = ((ContextAwareAction) a).createContextAwareInstance(lookup);
                if (a == null) {
                    continue;
                }
            }
            Component item;
            if (a instanceof Presenter.Popup) {
                item = ((Presenter.Popup) a).getPopupPresenter();
            } else {
                JMenuItem mi = new JMenuItem();
                Actions.connect(mi, a, true);
                item = mi;
            }
            if (item != null) {
                menu.add(item);
            }
        }
        return menu.getComponentCount() == 0 ? null : menu;
    }

    static Object[] nonNull(Object[] objects) {
        int n = 0;
        for (Object o : objects) {
            if (o != null) {
                n++;
            }
        }
        Object[] result = new Object[n];
        n = 0;
        for (Object o : objects) {
            if (o != null) {
                result[n++] = o;
            }
        }
        return result;
    }
}
