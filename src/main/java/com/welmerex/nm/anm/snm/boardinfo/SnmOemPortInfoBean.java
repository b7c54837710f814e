/*
 * Holds one interface's data for the OEM port table: index, description, type, MTU, speed, MAC,
 * administrative and operational status, and receive and transmit counters. The four int fields
 * hold codes that SnmOemPortInfoTableModel turns into display text, while the String fields are
 * shown exactly as stored. Id and remark come from DefaultBean and are exposed through the
 * accessors near the end.
 */
package com.welmerex.nm.anm.snm.boardinfo;

import com.welmerex.interfaces.DefaultBean;

/**
 * OEM板卡信息
 *
 */
public class SnmOemPortInfoBean extends DefaultBean<Integer>{
    
    private String interfaceIndex; 
    private String description; 
    /**
     * Numeric interface type code; the table model maps it to bundle text, so 6 shows as the
     * bundle's ethernet entry and an unlisted code shows as empty text.
     */
    private int interfacType;
    private String mtu; 
    /**
     * Speed code; the table model shows both 10 and 10000000 as 10M, and any value it does not
     * list as empty text.
     */
    private int speed; 
    private String mac;
    /**
     * Status code; the table model shows 1 as Up, 2 as Down and any other value as empty text, and
     * the same holds for operationStatus.
     */
    private int adminStatus; 
    private int operationStatus; 
    /**
     * Counters are kept as text, so the table model passes them through without formatting.
     */
    private String rxOctets; 
    private String rxUnicastPkts; 
    private String rxNoUnicastPkts; 
    private String rxDiscardsPkts;
    private String rxUnknownProtocol; 
    private String txOctets; 
    private String txUnicastPkts; 
    private String txNoUnicastPkts;
    private String txDiscardsPkts; 
    private String txErrorPkts; 

    

    public String getInterfaceIndex() {
        return interfaceIndex;
    }

    public void setInterfaceIndex(String interfaceIndex) {
        this.interfaceIndex = interfaceIndex;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getInterfacType() {
        return interfacType;
    }

    public void setInterfacType(int interfacType) {
        this.interfacType = interfacType;
    }

    public String getMtu() {
        return mtu;
    }

    public void setMtu(String mtu) {
        this.mtu = mtu;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getAdminStatus() {
        return adminStatus;
    }

    public void setAdminStatus(int adminStatus) {
        this.adminStatus = adminStatus;
    }

    public int getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(int operationStatus) {
        this.operationStatus = operationStatus;
    }

    public String getRxOctets() {
        return rxOctets;
    }

    public void setRxOctets(String rxOctets) {
        this.rxOctets = rxOctets;
    }

    public String getRxUnicastPkts() {
        return rxUnicastPkts;
    }

    public void setRxUnicastPkts(String rxUnicastPkts) {
        this.rxUnicastPkts = rxUnicastPkts;
    }

    public String getRxNoUnicastPkts() {
        return rxNoUnicastPkts;
    }

    public void setRxNoUnicastPkts(String rxNoUnicastPkts) {
        this.rxNoUnicastPkts = rxNoUnicastPkts;
    }

    public String getRxDiscardsPkts() {
        return rxDiscardsPkts;
    }

    public void setRxDiscardsPkts(String rxDiscardsPkts) {
        this.rxDiscardsPkts = rxDiscardsPkts;
    }

    public String getRxUnknownProtocol() {
        return rxUnknownProtocol;
    }

    public void setRxUnknownProtocol(String rxUnknownProtocol) {
        this.rxUnknownProtocol = rxUnknownProtocol;
    }

    public String getTxOctets() {
        return txOctets;
    }

    public void setTxOctets(String txOctets) {
        this.txOctets = txOctets;
    }

    public String getTxUnicastPkts() {
        return txUnicastPkts;
    }

    public void setTxUnicastPkts(String txUnicastPkts) {
        this.txUnicastPkts = txUnicastPkts;
    }

    public String getTxNoUnicastPkts() {
        return txNoUnicastPkts;
    }

    public void setTxNoUnicastPkts(String txNoUnicastPkts) {
        this.txNoUnicastPkts = txNoUnicastPkts;
    }

    public String getTxDiscardsPkts() {
        return txDiscardsPkts;
    }

    public void setTxDiscardsPkts(String txDiscardsPkts) {
        this.txDiscardsPkts = txDiscardsPkts;
    }

    public String getTxErrorPkts() {
        return txErrorPkts;
    }

    public void setTxErrorPkts(String txErrorPkts) {
        this.txErrorPkts = txErrorPkts;
    }

    /**
     * Returns the inherited id, the Integer key of this bean.
     */
    @Override
    public Integer getId() {
        // Reads the id field inherited from DefaultBean; this class declares no id of its own.
        return id;
    }

    @Override
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Remark is inherited from DefaultBean and is not one of the table's columns.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * MAC text is shown as stored, in table column 5 between speed and admin status.
     */
    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

}
