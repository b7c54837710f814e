/* Stand-in for the NM client core (host): base of the NM frame's actions; holds the NE and the selected object, decides availability via accept(). */
package com.welmerex.interfaces.bean.nm;

import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;

public abstract class AbstractNmAction extends AbstractAction implements ContextAwareAction {

    private static final Logger LOGGER = Logger.getLogger(AbstractNmAction.class);

    /** Every live action instance, so setActionEnabled can reach all copies of one action class. */
    private static final Map<AbstractNmAction, Boolean> INSTANCES =
            Collections.synchronizedMap(new WeakHashMap<AbstractNmAction, Boolean>());
    /** Action classes switched off by setActionEnabled(false, ...). */
    private static final Set<Class<?>> DISABLED_CLASSES = Collections.synchronizedSet(new HashSet<Class<?>>());

    private NEBean ne;
    private AbstractBean object;
    private CmdPrivOperId operId;

    protected AbstractNmAction() {
        INSTANCES.put(this, Boolean.TRUE);
        if (DISABLED_CLASSES.contains(getClass())) {
            super.setEnabled(false);
        }
    }

    public String getName() {
        Object name = getValue(NAME);
        return name == null ? null : name.toString();
    }

    /** The SMALL_ICON value; an Image put there is wrapped into an icon. */
    public Icon getIcon() {
        Object icon = getValue(SMALL_ICON);
        if (icon instanceof Icon) {
            return (Icon) icon;
        }
        if (icon instanceof Image) {
            return new ImageIcon((Image) icon);
        }
        return null;
    }

    /** The NE the action works on; derived from the selected object when not set. */
    public NEBean getNe() {
        if (ne != null) {
            return ne;
        }
        if (object instanceof NEBean) {
            return (NEBean) object;
        }
        Integer neId = null;
        if (object instanceof BoardBean) {
            neId = ((BoardBean) object).getNetId();
        } else if (object instanceof OntBean) {
            neId = ((OntBean) object).getNeId();
        }
        if (neId != null) {
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);
            if (frame != null) {
                return frame.getNEBean();
            }
        }
        return null;
    }

    public void setNe(NEBean ne) {
        this.ne = ne;
    }

    public int getNeId() {
        NEBean bean = getNe();
        return bean == null || bean.getObjId() == null ? 0 : bean.getObjId().intValue();
    }

    public AbstractBean getObject() {
        return object;
    }

    public void setObject(AbstractBean object) {
        this.object = object;
    }

    public void setOperId(CmdPrivOperId operId) {
        this.operId = operId;
    }

    /**
     * Whether the action applies to the bean: TRUE yes, FALSE or null no. The default keeps the bean
     * as the action's object and accepts any non-null bean.
     */
    public Boolean accept(AbstractBean bean) {
        if (bean == null) {
            return Boolean.FALSE;
        }
        setObject(bean);
        return Boolean.TRUE;
    }

    /** Sub-actions shown as a submenu; null when the action has none. */
    public List<AbstractNmAction> getChildrenActionList() {
        return null;
    }

    /** Enables or disables every instance of the given action class, including copies made later. */
    public void setActionEnabled(boolean enabled, Class<?> actionClass) {
        if (enabled) {
            DISABLED_CLASSES.remove(actionClass);
        } else {
            DISABLED_CLASSES.add(actionClass);
        }
        List<AbstractNmAction> all;
        synchronized (INSTANCES) {
            all = new ArrayList<AbstractNmAction>(INSTANCES.keySet());
        }
        for (AbstractNmAction action : all) {
            if (actionClass.isInstance(action)) {
                action.setEnabled(enabled);
            }
        }
    }

    /**
     * A fresh copy bound to the context: NE and object are taken from the lookup (the non-NE bean
     * wins as object), then accept() decides the enabled state.
     */
    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        AbstractNmAction copy;
        try {
            copy = getClass().newInstance();
        } catch (Exception ex) {
            LOGGER.warn("cannot copy action " + getClass().getName() + ", using the shared instance", ex);
            copy = this;
        }
        NEBean contextNe = ne;
        AbstractBean contextObject = object;
        if (actionContext != null) {
            NEBean found = actionContext.lookup(NEBean.class);
            if (found != null) {
                contextNe = found;
            }
            AbstractBean chosen = null;
            for (AbstractBean bean : actionContext.lookupAll(AbstractBean.class)) {
                if (chosen == null || (chosen instanceof NEBean && !(bean instanceof NEBean))) {
                    chosen = bean;
                }
            }
            if (chosen != null) {
                contextObject = chosen;
            }
        }
        copy.setNe(contextNe);
        copy.setObject(contextObject);
        copy.setOperId(operId);
        if (contextObject != null && !DISABLED_CLASSES.contains(copy.getClass())) {
            copy.setEnabled(Boolean.TRUE.equals(copy.accept(contextObject)));
        }
        return copy;
    }

    /** Default handling: records the operation in the client log. */
    @Override
    public void actionPerformed(ActionEvent e) {
        LOGGER.info("action '" + getName() + "' on " + (object != null ? object : getNe())
                + (operId != null ? " " + operId : ""));
    }
}
