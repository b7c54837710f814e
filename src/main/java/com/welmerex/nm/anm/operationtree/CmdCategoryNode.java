/*
 * Top-level operation-tree node for a command category, drawn with the group icon, whose clone
 * deep-copies its subtree.
 */
package com.welmerex.nm.anm.operationtree;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.factory.IconFactory;

import javax.swing.ImageIcon;

public class CmdCategoryNode extends DefaultDualTreeNode {

    public final static ImageIcon ICON_GROUP = IconFactory.getImageIcon("com/welmerex/nm/images/operation_group.png");

    public CmdCategoryNode(long id, String name) {
        super(id, name, ICON_GROUP);
    }

    @Override
    public Object clone() {
        // Copies id and display name, then clones each child; every child must be a CmdGroupNode
        // or the cast fails.
        CmdCategoryNode newCategoryNode = new CmdCategoryNode(id, getUserObject().toString());
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            CmdGroupNode groupNode = (CmdGroupNode) getChildAt(i);
            newCategoryNode.add((CmdGroupNode) groupNode.clone());
        }
        return newCategoryNode;
    }

}
