/*
 * Carries one port's switching settings as a plain data holder: a string port index plus int codes
 * for type, connector, admin and operation status, speeds, duplex, negotiation, flow control,
 * three storm control and threshold pairs, and priority. Every setter stores its argument
 * unchanged, so nothing here validates ranges or relates a control flag to its threshold. It
 * inherits the Integer id and remark from DefaultBean without overriding their accessors, unlike
 * SnmR820PortInfoBean.
 */
package com.welmerex.nm.anm.snm.boardinfo;

import com.welmerex.interfaces.DefaultBean;

public class SnmSX800PortInfoBean extends DefaultBean<Integer>
{
    /**
     * Kept as a string rather than an int, so comparing or sorting ports by this field follows
     * string rules, for example "10" ordering before "2".
     */
    private String portIndex;
    private int portType;
    
    private int connectorType;
    
    private int adminStatus;
    
    private int operationStatus;
    
    /**
     * Stored apart from portSpeed and duplex; nothing here keeps this combined value consistent
     * with the two separate ones.
     */
    private int duplexSpeed;
    
    private int portSpeed;
    
    private int duplex;
    
    private int negotiationMode;
    
    private int flowControl;
    
    // 广播风暴控制
    private int broadcastStormControl;
    
    /**
     * Each threshold is paired with the control field just before it (broadcast, multicast, dlf);
     * both are plain ints that default to 0 until set.
     */
    private int broadcastStormThreshold;
    
    private int multicastStormControl;
    
    private int multicastStormThreshold;
    
    private int dlfStormControl;
    
    private int dlfThreshold;
    
    /**
     * Defaults to 0 like every int field here, so a bean never given a priority cannot be told
     * apart from one explicitly set to 0.
     */
    private int priority;
    
    public String getPortIndex()
    {
        return portIndex;
    }
    
    public void setPortIndex(String portIndex)
    {
        this.portIndex = portIndex;
    }
    
    public int getPortType()
    {
        return portType;
    }
    
    public void setPortType(int portType)
    {
        this.portType = portType;
    }
    
    public int getConnectorType()
    {
        return connectorType;
    }
    
    public void setConnectorType(int connectorType)
    {
        this.connectorType = connectorType;
    }
    
    public int getAdminStatus()
    {
        return adminStatus;
    }
    
    public void setAdminStatus(int adminStatus)
    {
        this.adminStatus = adminStatus;
    }
    
    public int getOperationStatus()
    {
        return operationStatus;
    }
    
    public void setOperationStatus(int operationStatus)
    {
        this.operationStatus = operationStatus;
    }
    
    public int getDuplexSpeed()
    {
        return duplexSpeed;
    }
    
    public void setDuplexSpeed(int duplexSpeed)
    {
        this.duplexSpeed = duplexSpeed;
    }
    
    public int getPortSpeed()
    {
        return portSpeed;
    }
    
    public void setPortSpeed(int portSpeed)
    {
        this.portSpeed = portSpeed;
    }
    
    public int getDuplex()
    {
        return duplex;
    }
    
    public void setDuplex(int duplex)
    {
        this.duplex = duplex;
    }
    
    public int getNegotiationMode()
    {
        return negotiationMode;
    }
    
    public void setNegotiationMode(int negotiationMode)
    {
        this.negotiationMode = negotiationMode;
    }
    
    public int getFlowControl()
    {
        return flowControl;
    }
    
    public void setFlowControl(int flowControl)
    {
        this.flowControl = flowControl;
    }
    
    public int getBroadcastStormControl()
    {
        return broadcastStormControl;
    }
    
    public void setBroadcastStormControl(int broadcastStormControl)
    {
        this.broadcastStormControl = broadcastStormControl;
    }
    
    public int getBroadcastStormThreshold()
    {
        return broadcastStormThreshold;
    }
    
    public void setBroadcastStormThreshold(int broadcastStormThreshold)
    {
        this.broadcastStormThreshold = broadcastStormThreshold;
    }
    
    public int getMulticastStormControl()
    {
        return multicastStormControl;
    }
    
    public void setMulticastStormControl(int multicastStormControl)
    {
        this.multicastStormControl = multicastStormControl;
    }
    
    public int getMulticastStormThreshold()
    {
        return multicastStormThreshold;
    }
    
    public void setMulticastStormThreshold(int multicastStormThreshold)
    {
        this.multicastStormThreshold = multicastStormThreshold;
    }
    
    public int getDlfStormControl()
    {
        return dlfStormControl;
    }
    
    public void setDlfStormControl(int dlfStormControl)
    {
        this.dlfStormControl = dlfStormControl;
    }
    
    public int getDlfThreshold()
    {
        return dlfThreshold;
    }
    
    public void setDlfThreshold(int dlfThreshold)
    {
        this.dlfThreshold = dlfThreshold;
    }
    
    public int getPriority()
    {
        return priority;
    }
    
    public void setPriority(int priority)
    {
        this.priority = priority;
    }
}
