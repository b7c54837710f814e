/* Stand-in for the NM client core (host): a port of a board: number, type, name and lamps. */
package com.welmerex.interfaces.bean.cm;

import com.welmerex.interfaces.bean.AbstractBean;
import java.util.ArrayList;
import java.util.List;

public class PortBean extends AbstractBean {
    private Integer boardId;
    private Integer portNo;
    private int portType;
    private String portName;
    private List<LampBean> lampsOnPort = new ArrayList<LampBean>();

    public void setNetId(int netId) { setNeId(netId); }
    public Integer getBoardId() { return boardId; }
    public void setBoardId(Integer boardId) { this.boardId = boardId; }
    public Integer getPortNo() { return portNo; }
    public void setPortNo(Integer portNo) { this.portNo = portNo; }
    public int getPortType() { return portType; }
    public void setPortType(int portType) { this.portType = portType; }
    public String getPortName() { return portName; }
    public void setPortName(String portName) { this.portName = portName; }
    public List<LampBean> getLampsOnPort() { return lampsOnPort; }
    public void setLampsOnPort(List<LampBean> lampsOnPort) { this.lampsOnPort = lampsOnPort; }
}
