/* Stand-in for the NM client core (host): popup action whose context is the selected objects (tree nodes, table rows); permission-checked. */
package com.welmerex.biz.core.action;

import com.welmerex.api.CurrentUser;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;

import org.apache.log4j.Logger;
import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.actions.Presenter;

public abstract class AbstractObjectSelectionAction<T> extends AbstractAction
        implements ContextAwareAction, Presenter.Popup {

    private static final Logger LOGGER = Logger.getLogger(AbstractObjectSelectionAction.class);

    /** The objects selected in the context. */
    protected List<T> selectedObjects = new ArrayList<T>();

    /** False when available() answered null: the action does not apply and is not shown. */
    private boolean shown = true;

    /** Fills selectedObjects (and subclass fields) from the context. */
    protected abstract void initFields(Lookup context);

    /** Operation id the current user needs to run the action. */
    public abstract int getOperationId();

    /** TRUE: enabled, FALSE: shown disabled, null: not shown. Default: something selected and permitted. */
    public Boolean available() {
        if (selectedObjects == null || selectedObjects.isEmpty()) {
            return Boolean.FALSE;
        }
        return CurrentUser.isHasPermission(getOperationId());
    }

    @Override
    public Action createContextAwareInstance(Lookup context) {
        AbstractObjectSelectionAction<T> copy;
        try {
            copy = getClass().newInstance();
        } catch (Exception ex) {
            LOGGER.error("cannot create " + getClass().getName(), ex);
            return null;
        }
        copy.initFields(context);
        Boolean available = copy.available();
        copy.shown = available != null;
        copy.setEnabled(Boolean.TRUE.equals(available));
        return copy;
    }

    @Override
    public JMenuItem getPopupPresenter() {
        JMenuItem item = new JMenuItem(this);
        item.setVisible(shown);
        return item;
    }
}
