/*
 * Operation-tree node for a command group; the group with id 1000 gets the favorite icon and every
 * other group the group icon. clone deep-copies nested groups and command leaves.
 */
package com.welmerex.nm.anm.operationtree;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.factory.IconFactory;

import javax.swing.ImageIcon;
import javax.swing.tree.TreeNode;

public class CmdGroupNode extends DefaultDualTreeNode {

    public final static ImageIcon ICON_GROUP = IconFactory.getImageIcon("com/welmerex/nm/images/operation_group.png");

    // id为1000的分组使用收藏图标
    public CmdGroupNode(long id, String name) {
        super(id, name, id==1000? IconFactory.getImageIcon("com/welmerex/nm/images/favorite.png"):ICON_GROUP);
    }

    @Override
    public Object clone() {
        // The copy goes through the constructor, so its icon is chosen again from the id.
        CmdGroupNode newGroupNode = new CmdGroupNode(id, getUserObject().toString());
        int childCount = getChildCount();
        // Only CmdGroupNode and CmdLeafNode children are copied; children of any other type are
        // left out of the clone.
        for (int i = 0; i < childCount; i++) {
            TreeNode childNode = getChildAt(i);
            if(childNode instanceof CmdGroupNode) {
                CmdGroupNode groupNode = (CmdGroupNode) childNode;
                newGroupNode.add((CmdGroupNode)groupNode.clone());
            }
            if(childNode instanceof CmdLeafNode) {
                CmdLeafNode leafNode = (CmdLeafNode) childNode;
                newGroupNode.add((CmdLeafNode)leafNode.clone());
            }
        }
        return newGroupNode;
    }

}
