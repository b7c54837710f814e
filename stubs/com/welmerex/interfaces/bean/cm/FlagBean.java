/* Stand-in for the NM client core (host): the flag (identifier text) set on a board port. */
package com.welmerex.interfaces.bean.cm;

import com.welmerex.interfaces.bean.NodeType;

public class FlagBean {
    private int objectId;
    private Integer portNo;
    private NodeType nodeType = NodeType.PORT;
    private String identifier;

    public int getObjectId() { return objectId; }
    public void setObjectId(int objectId) { this.objectId = objectId; }
    public Integer getPortNo() { return portNo; }
    public void setPortNo(Integer portNo) { this.portNo = portNo; }
    public NodeType getNodeType() { return nodeType; }
    public void setNodeType(NodeType nodeType) { this.nodeType = nodeType; }
    public String getIdentifier() { return identifier; }
    public void setIdentifier(String identifier) { this.identifier = identifier; }
}
