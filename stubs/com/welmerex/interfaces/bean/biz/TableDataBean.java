/* Stand-in for the NM client core (host): the data of one config table: a root node whose children are the rows. */
package com.welmerex.interfaces.bean.biz;

public class TableDataBean {
    private int index;
    private NodeDataBean nodeData = new NodeDataBean();
    private NodeDataBean itemNode;

    public void setIndex(int index) { this.index = index; }
    /** Root node; its children are the rows. */
    public NodeDataBean getNodeData() { return nodeData; }
    public void setNodeData(NodeDataBean nodeData) { this.nodeData = nodeData == null ? new NodeDataBean() : nodeData; }
    public void setItemNode(NodeDataBean itemNode) { this.itemNode = itemNode; }

    public int getRowCount() { return nodeData.getChildCount(); }

    /** Row node, or null when there is no such row. */
    public NodeDataBean getNodeData(int row) { return nodeData.getChildAt(row); }

    /** Cell node of a row, or null when there is no such row or column. */
    public NodeDataBean getNodeData(int row, int col) {
        NodeDataBean r = getNodeData(row);
        return r == null ? null : r.getChildAt(col);
    }

    @Override
    public String toString() {
        return "TableData[" + index + ", rows=" + getRowCount() + "]";
    }
}
