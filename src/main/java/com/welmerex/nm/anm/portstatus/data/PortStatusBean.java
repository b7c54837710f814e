/*
 * Holds the data of one board row in a port status table: the board's shelf element, a port count,
 * the board's port elements and its port beans. The fields are filled independently through
 * setters, and nothing here keeps portNum equal to the size of either list.
 */
package com.welmerex.nm.anm.portstatus.data;

import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.shelf.element.BoardElement;
import com.welmerex.shelf.element.PortElement;

import java.util.List;

/**
 * 端口状态表中一块板卡的数据：板卡图元、端口数、端口图元及端口对象。
 */
public class PortStatusBean {

    private BoardElement board;
    /**
     * Set on its own; nothing here derives it from ports or portBeans.
     */
    private int portNum;
    /**
     * The list is stored and returned as given, so a caller changing it later changes this bean's
     * view too.
     */
    private List<PortElement> ports;
    private List<PortBean> portBeans;

    public BoardElement getBoard() {
        return board;
    }

    public void setBoard(BoardElement board) {
        this.board = board;
    }

    public int getPortNum() {
        return portNum;
    }

    public void setPortNum(int portNum) {
        this.portNum = portNum;
    }

    public List<PortElement> getPorts() {
        return ports;
    }

    public void setPorts(List<PortElement> ports) {
        this.ports = ports;
    }

    public void setPortBeans(List<PortBean> portBeans) {
        this.portBeans = portBeans;
    }
}
