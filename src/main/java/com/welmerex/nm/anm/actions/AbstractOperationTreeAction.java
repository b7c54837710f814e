/*
 * Base for actions on the operation tree. initFields takes the JTree from a Lookup context and
 * finds the BizBaseTopComponent that encloses it. It records the selected DefaultDualTreeNode both
 * as selectedNode and as the single-element selectedObjects list. Subclasses use these fields
 * after initFields, and getCommandId turns a selected leaf into its id.
 */
package com.welmerex.nm.anm.actions;

import com.welmerex.biz.core.action.AbstractObjectSelectionAction;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.nm.anm.faced.BizBaseTopComponent;
import com.google.common.collect.Lists;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.openide.util.Lookup;

public abstract class AbstractOperationTreeAction extends AbstractObjectSelectionAction<DefaultDualTreeNode> {

    protected JTree operationTree;
    protected DefaultDualTreeNode selectedNode;
    protected BizBaseTopComponent serviceConfigComponent;

    /**
     * A null context changes nothing, and a missing tree sets operationTree to null and stops.
     * With no selection path, or a last path component of another type, selectedNode and
     * selectedObjects keep their old values.
     */
    protected void initFields(Lookup context) {
        if (context == null)
            return;
        operationTree = context.lookup(JTree.class);
        if (operationTree == null)
            return;
        serviceConfigComponent = MiscUtils.lookupParent(operationTree,
                BizBaseTopComponent.class);
        TreePath selectionPath = operationTree.getSelectionPath();
        if (selectionPath == null) {
            return;
        }
        Object component = selectionPath.getLastPathComponent();
        if (component instanceof DefaultDualTreeNode) {
            selectedObjects = Lists.newArrayList((DefaultDualTreeNode) component);
            selectedNode = (DefaultDualTreeNode) component;
        }
    }

    public JTree getOperationTree() {
        return operationTree;
    }

    public void setOperationTree(JTree operationTree) {
        this.operationTree = operationTree;
    }

    public BizBaseTopComponent getServiceConfigComponent() {
        return serviceConfigComponent;
    }

    public void setServiceConfigComponent(BizBaseTopComponent component) {
        this.serviceConfigComponent = component;
    }

    public DefaultDualTreeNode getSelectedNode() {
        return selectedNode;
    }

    public void setSelectedNode(DefaultDualTreeNode selectedNode) {
        this.selectedNode = selectedNode;
    }

    /**
     * Only a selected leaf yields a command id; a non-leaf node or no selection returns -1.
     */
    public long getCommandId() {
        if (selectedNode != null && selectedNode.isLeaf()) {
            return selectedNode.getId();
        }
        return -1;
    }
}
