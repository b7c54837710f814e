/*
 * Base for menu actions that act on the selection in a table or tree. A shared prototype answers
 * createContextAwareInstance by building a fresh instance of the concrete subclass. It hands that
 * instance the JTable or JTree found in the context as its arg. The instance is enabled only when
 * the prototype's privilege check passes and getStyleByObject accepts the selection.
 */
package com.welmerex.nm.anm.operationtree;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.topcomponent.AbstractContextAwareAction;
import com.welmerex.component.util.LogUtil;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.JTree;

import org.openide.util.Lookup;

public abstract class AbstractNeAction extends AbstractContextAwareAction {
    public abstract String getActionName();

    /**
     * Enabled-state rule: no arg gives false, a table needs at least one selected row, a tree
     * needs a selection whose last path component is a leaf, and any other arg type gives true.
     */
    public boolean getStyleByObject() {
        if (null == arg) {
            return false;
        }
        if (arg instanceof JTable) {//处理列表
            JTable table = (JTable) arg;
            final int[] selectedRows = table.getSelectedRows();
            if (selectedRows.length == 0) {
                return false;
            }
        }
        if (arg instanceof JTree) {//处理树形节点
            JTree tree = (JTree) arg;
            final int[] selectedRows = tree.getSelectionRows();
            if (selectedRows == null || selectedRows.length == 0) {
                return false;
            }
            // The last component of the selection path must be a DefaultDualTreeNode, or the cast
            // fails.
            DefaultDualTreeNode selectedNode = (DefaultDualTreeNode) tree.getSelectionPath().getLastPathComponent();
            return selectedNode.isLeaf();
        }
        return true;
    }

    /**
     * 根据上下文创建相应的action，通过this.getClass().newInstance()创建当前子类的实例
     */
    public Action createContextAwareInstance(Lookup actionContext) {
        try {
            // Subclasses need an accessible no-arg constructor; otherwise the exception is logged
            // and null is returned.
            AbstractNeAction neAction = this.getClass().newInstance();

            if (actionContext != null) {
                if (actionContext.lookup(JTable.class) != null) {
                    neAction.setArg(actionContext.lookup(JTable.class));
                }

                // When the context holds both a table and a tree, the tree is set last and wins.
                if (actionContext.lookup(JTree.class) != null) {
                    neAction.setArg(actionContext.lookup(JTree.class));
                }
            }

            // The privilege is checked on this prototype, not on the new instance.
            if (!isHasPriviledge()) {
                neAction.setEnabled(false);
                return neAction;
            }
            neAction.setEnabled(neAction.getStyleByObject());
            return neAction;
        } catch (InstantiationException e) {
            LogUtil.error(e);
        } catch (IllegalAccessException e) {
            LogUtil.error(e);
        }
        return null;
    }

    public void setArg(Object arg) {
        this.arg = arg;
    }

    public AbstractNeAction() {
        super();
        putValue(NAME, getActionName());
    }
}
