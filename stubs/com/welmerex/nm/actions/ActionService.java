/* Stand-in for the NM client core (host): the actions of an NE window, read from the registered action folders (META-INF/namedservices/<folder>/). */
package com.welmerex.nm.actions;

import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.IActionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

import org.apache.log4j.Logger;
import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.Utilities;
import org.openide.util.actions.Presenter;
import org.openide.util.lookup.Lookups;

public class ActionService implements IActionService {
    /** NE actions of the window menu. */
    public static final String MENU_FOLDER = "NeManager/Menu";
    /** NE actions of the window toolbar. */
    public static final String TOOLBAR_FOLDER = "NeManager/Toolbar";
    /** Actions offered on the objects of the device view (NE, shelf, slot, board, port, ONU). */
    public static final String OBJECT_POPUP_FOLDER = "NeManager/PopupMenu/Object";
    /** Actions offered on boards only, shown before the object actions. */
    public static final String BOARD_POPUP_FOLDER = "NeManager/PopupMenu/Board";
    /** Actions of the ONU list table (context: the table, the ONU, the NE). */
    public static final String ONU_LIST_POPUP_FOLDER = "NeManager/PopupMenu/OnuList";

    private static final Logger LOG = Logger.getLogger(ActionService.class);

    private final NEBean ne;
    private final List<AbstractNmAction> menuActions = new ArrayList<AbstractNmAction>();
    private final List<AbstractNmAction> allMenuActions = new ArrayList<AbstractNmAction>();
    private final List<AbstractNmAction> toolbarActions = new ArrayList<AbstractNmAction>();
    /** Sub-menu actions of each menu action, made once so the menu shows the instances getAllSubMenuActions gives. */
    private final Map<AbstractNmAction, List<AbstractNmAction>> menuChildren = new HashMap<AbstractNmAction, List<AbstractNmAction>>();

    public ActionService(NEBean ne) {
        this.ne = ne;
        for (Action a : freshActions(MENU_FOLDER)) {
            if (a instanceof AbstractNmAction) {
                AbstractNmAction action = prepare((AbstractNmAction) a, ne);
                menuActions.add(action);
                allMenuActions.add(action);
                List<AbstractNmAction> kids = children(action);
                menuChildren.put(action, kids);
                allMenuActions.addAll(kids);
            }
        }
        for (Action a : freshActions(TOOLBAR_FOLDER)) {
            if (a instanceof AbstractNmAction) {
                toolbarActions.add(prepare((AbstractNmAction) a, ne));
            }
        }
    }

    /** New instances of the folder's actions (one set per window); null entries stand for separators. */
    static List<Action> freshActions(String folder) {
        List<Action> list = new ArrayList<Action>();
        for (Action a : Utilities.actionsForPath(folder)) {
            if (a == null) {
                list.add(null);
                continue;
            }
            try {
                list.add(a.getClass().getConstructor().newInstance());
            } catch (ReflectiveOperationException ex) {
                list.add(a);
            } catch (RuntimeException ex) {
                LOG.error("cannot create " + a.getClass().getName(), ex);
            }
        }
        return list;
    }

    private static AbstractNmAction prepare(AbstractNmAction action, NEBean ne) {
        action.setNe(ne);
        action.setEnabled(accepts(action, ne));
        return action;
    }

    private static boolean accepts(AbstractNmAction action, AbstractBean bean) {
        try {
            return Boolean.TRUE.equals(action.accept(bean));
        } catch (RuntimeException ex) {
            LOG.error(action.getClass().getName() + ".accept failed", ex);
            return false;
        }
    }

    private List<AbstractNmAction> children(AbstractNmAction action) {
        List<AbstractNmAction> list = new ArrayList<AbstractNmAction>();
        try {
            List<AbstractNmAction> c = action.getChildrenActionList();
            if (c != null) {
                for (AbstractNmAction child : c) {
                    if (child != null) {
                        if (child.getNe() == null) {
                            child.setNe(ne);
                        }
                        list.add(child);
                    }
                }
            }
        } catch (RuntimeException ex) {
            LOG.error(action.getClass().getName() + ".getChildrenActionList failed", ex);
        }
        return list;
    }

    /** Menu item of an action: its children as a sub-menu, its popup/menu presenter, or a plain item. */
    private JMenuItem item(Action a, boolean popup) {
        if (a instanceof AbstractNmAction) {
            List<AbstractNmAction> kids = menuChildren.get(a);
            if (kids == null) {
                kids = children((AbstractNmAction) a);
            }
            if (!kids.isEmpty()) {
                JMenu menu = new JMenu(((AbstractNmAction) a).getName());
                for (AbstractNmAction k : kids) {
                    menu.add(new JMenuItem(k));
                }
                return menu;
            }
        }
        if (popup && a instanceof Presenter.Popup) {
            return ((Presenter.Popup) a).getPopupPresenter();
        }
        if (!popup && a instanceof Presenter.Menu) {
            return ((Presenter.Menu) a).getMenuPresenter();
        }
        return new JMenuItem(a);
    }

    /** Fills the window's NE menu. */
    public void fillMenu(JMenu menu) {
        for (AbstractNmAction a : menuActions) {
            menu.add(item(a, false));
        }
    }

    /** Fills the window's toolbar. */
    public void fillToolBar(JToolBar bar) {
        for (AbstractNmAction a : toolbarActions) {
            bar.add(a).setName(a.getName());
        }
    }

    @Override
    public List<AbstractNmAction> getAllSubMenuActions() {
        return new ArrayList<AbstractNmAction>(allMenuActions);
    }

    @Override
    public List<AbstractNmAction> getAllSubToolbarActions() {
        return new ArrayList<AbstractNmAction>(toolbarActions);
    }

    @Override
    public JPopupMenu getPopupMenu(AbstractBean bean, String folder) {
        JPopupMenu menu = new JPopupMenu();
        List<Action> actions = folder == null && bean instanceof BoardBean ? freshActions(BOARD_POPUP_FOLDER) : new ArrayList<Action>();
        actions.addAll(freshActions(folder == null ? OBJECT_POPUP_FOLDER : folder));
        for (Action a : actions) {
            if (a == null) {
                if (menu.getComponentCount() > 0) {
                    menu.addSeparator();
                }
                continue;
            }
            if (a instanceof AbstractNmAction) {
                AbstractNmAction action = (AbstractNmAction) a;
                action.setNe(ne);
                if (!accepts(action, bean)) {
                    continue;
                }
                if (action.getObject() == null) {
                    action.setObject(bean);
                }
            }
            add(menu, item(a, true));
        }
        return menu;
    }

    /** Popup of the ONU list folder for the selected row; actions get the table, the ONU and the NE as context. */
    public JPopupMenu getOnuListPopupMenu(JComponent table, AbstractBean ont) {
        JPopupMenu menu = new JPopupMenu();
        Lookup context = Lookups.fixed(table, ont, ne);
        for (Action a : freshActions(ONU_LIST_POPUP_FOLDER)) {
            if (a == null) {
                continue;
            }
            if (a instanceof AbstractNmAction) {
                ((AbstractNmAction) a).setNe(ne);
                if (!accepts((AbstractNmAction) a, ont)) {
                    continue;
                }
            }
            Action shown = a instanceof ContextAwareAction ? ((ContextAwareAction) a).createContextAwareInstance(context) : a;
            if (shown instanceof AbstractNmAction && ((AbstractNmAction) shown).getNe() == null) {
                ((AbstractNmAction) shown).setNe(ne);
            }
            add(menu, item(shown, true));
        }
        return menu;
    }

    /** Adds the item; a JMenu with client property showChildrenOnly=TRUE gives its children in its place. */
    private static void add(JPopupMenu menu, JMenuItem item) {
        if (item instanceof JMenu && Boolean.TRUE.equals(item.getClientProperty("showChildrenOnly"))) {
            for (java.awt.Component child : ((JMenu) item).getMenuComponents()) {
                menu.add(child);
            }
        } else if (item != null) {
            menu.add(item);
        }
    }
}
