/* Stand-in for the NM client core (host): one port of a board view: board id, port number, type, lamps and icon. */
package com.welmerex.shelf.element;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class PortElement {
    private int boardId;
    private int portNo;
    private int portType = -1;
    private List<LampElement> lamps = new ArrayList<LampElement>();
    private Icon portIcon;

    public int getBoardId() {
        return boardId;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public int getPortNo() {
        return portNo;
    }

    public void setPortNo(int portNo) {
        this.portNo = portNo;
    }

    public int getPortType() {
        return portType;
    }

    public List<LampElement> getLamps() {
        return lamps;
    }

    public void setLamps(List<LampElement> lamps) {
        this.lamps = lamps;
    }

    public void setPortIcon(Icon portIcon) {
        this.portIcon = portIcon;
    }

    @Override
    public String toString() {
        return String.valueOf(portNo);
    }
}
