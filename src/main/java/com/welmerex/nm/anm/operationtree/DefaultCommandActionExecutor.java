/*
 * Runs a command by loading its action class by name and invoking it. The overloads narrow in
 * turn: the first resolves NE and object IDs to beans through the NE's window, and the next wraps
 * a tab container in a Lookup. The last loads the class, gives context-aware actions a Lookup of
 * the beans, sets the name and extra properties, then calls actionPerformed. Failures are shown in
 * a dialog rather than thrown.
 */
package com.welmerex.nm.anm.operationtree;

import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.ICommandActionExecutor;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.BizOperatorInfoBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.google.common.collect.Lists;

import java.awt.event.ActionEvent;
import java.lang.reflect.Constructor;
import java.util.List;

import javax.swing.Action;
import javax.swing.JOptionPane;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;
import org.openide.util.lookup.ProxyLookup;

/**
 * 命令执行的入口
 */
public class DefaultCommandActionExecutor implements ICommandActionExecutor {

    @Override
    public void executeAction(String actionName, String strAction, int neID, int objID, CmdItemBean cmdBean,
                              BizOperatorInfoBean operatorInfoBean, TabbedContainer container, Object... params) {
        // Nothing runs when no window is open for the NE or the object ID is not found in it.
        AbstractNmFrame nmFrame = NmWindowManager.getDefault().getNmFrame(neID);
        if (nmFrame != null) {
            NEBean neBean = nmFrame.getNEBean();
            AbstractBean obj = null;
            // Objects are looked up by the decimal string of the ID.
            obj = nmFrame.getObjectService().findBeanByOid(objID + "");
            if (obj != null) {
                this.executeAction(actionName, strAction, neBean, obj, cmdBean, operatorInfoBean, container, params);
            }
        }
    }

    @Override
    public void executeAction(String actionName, String strAction, NEBean neBean, AbstractBean obj, CmdItemBean cmdBean,
                              BizOperatorInfoBean operatorInfoBean, TabbedContainer container, Object... params) {
        Lookup context = null;
        if (container != null) {
            context = Lookups.singleton(container);
        }
        this.executeAction(actionName, strAction, neBean, obj, cmdBean, operatorInfoBean, context, params);
    }

    public void executeAction(String actionName, String strAction, NEBean neBean, AbstractBean obj, CmdItemBean cmdBean,
                              BizOperatorInfoBean operatorInfoBean, Lookup context, Object... params) {
        try {
            // The class is loaded through the class loader registered in the default Lookup and
            // must have a public no-arg constructor.
            Class clazz = Class.forName(strAction, true, Lookup.getDefault().lookup(ClassLoader.class));
            Constructor constructor = clazz.getConstructor();
            Action action = (Action) constructor.newInstance();
            if (action instanceof ContextAwareAction) {
                // The Lookup holds the non-null ones among NE, object, command bean and operator
                // info; the container context is merged in only when that Lookup exists.
                Lookup lookup = this.getLookup(neBean, obj, cmdBean, operatorInfoBean);
                if (lookup != null) {
                    if (context != null) {
                        lookup = new ProxyLookup(lookup, context);
                    }
                }
                action = ((ContextAwareAction) action).createContextAwareInstance(lookup);
            }
            // createContextAwareInstance may return null, as AbstractNeAction does when
            // instantiation fails, and then nothing runs.
            if (action == null) {
                return;
            }
            if (action instanceof AbstractNmAction) {
                AbstractNmAction nmAction = (AbstractNmAction) action;
                nmAction.setNe(neBean);
                nmAction.setObject(obj);
                nmAction.setOperId(cmdBean.getPrivOperId());
            }
            // The given name replaces any name the action set itself.
            action.putValue(Action.NAME, actionName);
            // Extra properties come as key/value pairs with keys turned into strings by toString,
            // and an odd trailing element is ignored: with 3 params only i = 0 runs, setting
            // params[0] to params[1].
            for (int i = 0; i < params.length - 1; i = i + 2) {
                action.putValue(params[i].toString(), params[i + 1]);
            }

            // The event source is always an operator info bean, a new one when none was given, and
            // the event ID is -1.
            if (operatorInfoBean == null) {
                operatorInfoBean = new BizOperatorInfoBean();
            }
            ActionEvent event = new ActionEvent(operatorInfoBean, -1, null);
            action.actionPerformed(event);
        } catch (NoSuchMethodException ex) {
            // Error dialogs are owned by the NE's window, found from the NE bean's object ID.
            JOptionPane.showMessageDialog(NmWindowManager.getDefault().getNmFrame(neBean.getObjId().intValue()), strAction + "CAN'T FIND ACTION CONSTRUCTOR", "UNM2000", JOptionPane.INFORMATION_MESSAGE);
        } catch (SecurityException ex) {
            JOptionPane.showMessageDialog(NmWindowManager.getDefault().getNmFrame(neBean.getObjId().intValue()), strAction + "CAN'T ACCESS CONSTRUCTOR", "UNM2000", JOptionPane.INFORMATION_MESSAGE);
        } catch (ClassNotFoundException ex) {
            JOptionPane.showMessageDialog(NmWindowManager.getDefault().getNmFrame(neBean.getObjId().intValue()), "CLASS NOT FOUND:" + strAction, "UNM2000", JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception ex) {
            LogUtil.error(ex);
            JOptionPane.showMessageDialog(NmWindowManager.getDefault().getNmFrame(neBean.getObjId().intValue()), strAction + " EXCUTE FAILED", "UNM2000", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Drops nulls; one object gives a singleton Lookup and several a fixed Lookup, while no
     * arguments or only nulls give null.
     */
    private Lookup getLookup(Object... objects) {
        if (objects != null && objects.length > 0) {
            List objectList = Lists.newArrayList();
            for (Object obj : objects) {
                if (obj != null) {
                    objectList.add(obj);
                }
            }
            if (objectList.size() == 1) {
                return Lookups.singleton(objectList.get(0));
            } else if (objectList.size() > 1) {
                return Lookups.fixed(objectList.toArray());
            }
        }
        return null;
    }
}
