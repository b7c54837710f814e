/* Stand-in for the NM client core (host): one node of config data; a table root holds rows, a row holds cells. */
package com.welmerex.interfaces.bean.biz;

import java.util.ArrayList;
import java.util.List;

public class NodeDataBean {
    private Object value;
    private int dataStyle;
    private List<NodeDataBean> nodes = new ArrayList<NodeDataBean>();
    private final NodeAttribute atrribute = new NodeAttribute();

    public NodeDataBean() {
    }

    /** @param dataStyle ordinal of the value's {@link PBDataStyle} */
    public NodeDataBean(Object value, int dataStyle) {
        this.value = value;
        this.dataStyle = dataStyle;
    }

    public Object getValue() { return value; }
    public void setValue(Object value) { this.value = value; }
    public NodeAttribute getAtrribute() { return atrribute; }

    public List<NodeDataBean> getNodes() { return nodes; }
    public void setNodes(List<NodeDataBean> nodes) { this.nodes = nodes == null ? new ArrayList<NodeDataBean>() : nodes; }

    public void addNode(NodeDataBean node) { nodes.add(node); }
    public NodeDataBean removeNode(int index) { return nodes.remove(index); }
    public int getChildCount() { return nodes.size(); }

    /** Child at index, or null when there is no such child. */
    public NodeDataBean getChildAt(int index) {
        return index >= 0 && index < nodes.size() ? nodes.get(index) : null;
    }

    @Override
    public String toString() {
        return nodes.isEmpty() ? String.valueOf(value) : String.valueOf(value) + nodes;
    }
}
