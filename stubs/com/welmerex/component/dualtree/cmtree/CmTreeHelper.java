/* Stand-in for the NM client core (host): builds object trees (boards, ports) of an NE from the
   network data and answers an NE's real type. */
package com.welmerex.component.dualtree.cmtree;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.DualTreeRendder;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.standin.server.NetworkData;
import com.jidesoft.swing.CheckBoxTree;

import java.util.Set;

import javax.swing.tree.DefaultTreeModel;

public final class CmTreeHelper {

    /** Decides whether a node is left out of a built tree. */
    public interface INodeFilter {
        boolean shouldFilter(DefaultDualTreeNode node);
    }

    private CmTreeHelper() {
    }

    /** The NE's real type, or -1 when the NE is unknown. */
    public static int getNetTypeByNeId(int neId) {
        NEBean ne = NetworkData.get().getNe(neId);
        return ne == null ? -1 : toInt(ne.getNeRealType());
    }

    public static CheckBoxTree buildObjectTreeByType(int neId, NodeType nodeType, Set<Integer> boardTypes) {
        return buildObjectTreeByType(neId, nodeType, boardTypes, null);
    }

    /**
     * A tree under a hidden root: one BoardNode per board of the NE whose type is in boardTypes (an
     * empty or null set takes every board); for NodeType.PORT each board node holds its PortNodes and
     * boards without ports are left out. Nodes the filter rejects are left out.
     */
    public static CheckBoxTree buildObjectTreeByType(int neId, NodeType nodeType, Set<Integer> boardTypes,
            INodeFilter filter) {
        DefaultDualTreeNode root = new DefaultDualTreeNode();
        NetworkData data = NetworkData.get();
        for (BoardBean board : data.getBoards(neId)) {
            int type = toInt(board.getBoardType());
            if (boardTypes != null && !boardTypes.isEmpty() && !boardTypes.contains(type)) {
                continue;
            }
            int slot = toInt(board.getSlotNo());
            BoardNode boardNode = new BoardNode(board.getObjId(), "Slot " + slot + " " + board.getName(),
                    slot, type, null);
            if (filter != null && filter.shouldFilter(boardNode)) {
                continue;
            }
            if (nodeType == NodeType.PORT) {
                for (PortBean port : data.getPorts(board.getObjId())) {
                    int no = toInt(port.getPortNo());
                    PortNode portNode = new PortNode(port.getObjId(), "Port " + no, no, toInt(port.getPortType()), null);
                    if (filter == null || !filter.shouldFilter(portNode)) {
                        boardNode.add(portNode);
                    }
                }
                if (boardNode.getChildCount() == 0) {
                    continue;
                }
            }
            root.add(boardNode);
        }
        CheckBoxTree tree = new CheckBoxTree(new DefaultTreeModel(root));
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.setCellRenderer(new DualTreeRendder());
        return tree;
    }

    private static int toInt(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : -1;
    }
}
