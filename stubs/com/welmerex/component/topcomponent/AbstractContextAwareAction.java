/* Stand-in for the NM client core (host): base of context actions - a prototype registered in a folder makes a copy for each context (ContextAwareAction), holding the context object in arg. */
package com.welmerex.component.topcomponent;

import com.welmerex.api.CurrentUser;

import javax.swing.AbstractAction;

import org.openide.util.ContextAwareAction;

public abstract class AbstractContextAwareAction extends AbstractAction implements ContextAwareAction {

    /** The context object the action works on (a JTable, JTree, node ...). */
    protected Object arg;

    /**
     * The operation the user needs permission for; -1 (default) when the action needs no
     * particular permission.
     */
    protected int getOperationId() {
        return -1;
    }

    /** Whether the current user may run this action. */
    public boolean isHasPriviledge() {
        int operationId = getOperationId();
        return operationId < 0 || CurrentUser.isHasPermission(operationId);
    }
}
