/*
 * Holds one port's attributes as plain fields with getters and setters and no checks, keyed by the
 * Integer id inherited from DefaultBean. SnmR820PortInfoTableModel reads these getters on two
 * paths: getArrayFromBean copies the raw values into a row array, and getValueAt reads them again
 * for each cell, turning the int codes for type, status, mode and wavelength into display text.
 * Optical power readings and thresholds are kept as strings and shown unchanged, so nothing on
 * this path parses them or checks their range.
 */
package com.welmerex.nm.anm.snm.boardinfo;

import com.welmerex.interfaces.DefaultBean;

/**
 * Uses Integer as the id type; getId and setId below read and write the inherited id field
 * directly.
 */
public class SnmR820PortInfoBean extends DefaultBean<Integer>
{
    private String        portDesc;
    /**
     * Raw port type code; the table model's getPortType maps 0 and 1 through 33 except 2 to bundle
     * keys, and 2 or any unlisted code displays as an empty string.
     */
    private int           portType;
    private int           maxTransUnitOfPort;
    private String        macAddr;
    /**
     * Shares its code set with protocolStatus: the table model shows 1, 2 and 3 as the Up, Down
     * and Testing labels, and anything else, including the default 0, as an empty string.
     */
    private int           managementStatus;
    private int           protocolStatus;
    /**
     * Code 1, 2 or 3 selects the MediumDistance, LongDistance or ShortDistance label; 0 and any
     * other value display blank.
     */
    private int           portMode;
    /**
     * Only zero is tested: 0 shows as the OpticalPort label and every other value, for example 2,
     * as ElectricPort, so a bean whose setter was never called displays as an optical port.
     */
    private int           photoelectricMode;
    /**
     * Holds a code rather than the wavelength text itself: the table model turns 3 into "1550", 0
     * into the Unknown label, and codes 6 to 13 or above 18 into an empty string.
     */
    private int           opticalModuleWaveLength;
    private int           transmissionDistanceOfOpticalModule;
    private String        opticalModuleMediaType;
    /**
     * This received power and the four threshold fields below stay as the strings they were set
     * to; the table neither parses nor compares them, so their format is whatever the caller
     * supplied.
     */
    private String        rxOpticalPowerOfEntity;
    private String        txOpticalPowerOfEntity;
    private String        lowerThresholdOfRxOpticalPower;
    private String        upperThresholdOfRxOpticalPower;
    private String        lowerThresholdOfTxOpticalPower;
    private String        upperThresholdOfTxOpticalPower;
    private String        portRate;
    
    public String getPortDesc()
    {
        return portDesc;
    }
    
    public void setPortDesc(String portDesc)
    {
        this.portDesc = portDesc;
    }
    
    public int getPortType()
    {
        return portType;
    }
    
    public void setPortType(int portType)
    {
        this.portType = portType;
    }
    
    public int getMaxTransUnitOfPort()
    {
        return maxTransUnitOfPort;
    }
    
    public void setMaxTransUnitOfPort(int maxTransUnitOfPort)
    {
        this.maxTransUnitOfPort = maxTransUnitOfPort;
    }
    
    public String getMacAddr()
    {
        return macAddr;
    }
    
    public void setMacAddr(String macAddr)
    {
        this.macAddr = macAddr;
    }
    
    public int getManagementStatus()
    {
        return managementStatus;
    }
    
    public void setManagementStatus(int managementStatus)
    {
        this.managementStatus = managementStatus;
    }
    
    public int getProtocolStatus()
    {
        return protocolStatus;
    }
    
    public void setProtocolStatus(int protocolStatus)
    {
        this.protocolStatus = protocolStatus;
    }
    
    public int getPortMode()
    {
        return portMode;
    }
    
    public void setPortMode(int portMode)
    {
        this.portMode = portMode;
    }
    
    public int getPhotoelectricMode()
    {
        return photoelectricMode;
    }
    
    public void setPhotoelectricMode(int photoelectricMode)
    {
        this.photoelectricMode = photoelectricMode;
    }
    
    public int getOpticalModuleWaveLength()
    {
        return opticalModuleWaveLength;
    }
    
    public void setOpticalModuleWaveLength(int opticalModuleWaveLength)
    {
        this.opticalModuleWaveLength = opticalModuleWaveLength;
    }
    
    public int getTransmissionDistanceOfOpticalModule()
    {
        return transmissionDistanceOfOpticalModule;
    }
    
    public void setTransmissionDistanceOfOpticalModule(int transmissionDistanceOfOpticalModule)
    {
        this.transmissionDistanceOfOpticalModule = transmissionDistanceOfOpticalModule;
    }
    
    public String getOpticalModuleMediaType()
    {
        return opticalModuleMediaType;
    }
    
    public void setOpticalModuleMediaType(String opticalModuleMediaType)
    {
        this.opticalModuleMediaType = opticalModuleMediaType;
    }
    
    public String getRxOpticalPowerOfEntity()
    {
        return rxOpticalPowerOfEntity;
    }
    
    public void setRxOpticalPowerOfEntity(String rxOpticalPowerOfEntity)
    {
        this.rxOpticalPowerOfEntity = rxOpticalPowerOfEntity;
    }
    
    public String getTxOpticalPowerOfEntity()
    {
        return txOpticalPowerOfEntity;
    }
    
    public void setTxOpticalPowerOfEntity(String txOpticalPowerOfEntity)
    {
        this.txOpticalPowerOfEntity = txOpticalPowerOfEntity;
    }
    
    public String getLowerThresholdOfRxOpticalPower()
    {
        return lowerThresholdOfRxOpticalPower;
    }
    
    public void setLowerThresholdOfRxOpticalPower(String lowerThresholdOfRxOpticalPower)
    {
        this.lowerThresholdOfRxOpticalPower = lowerThresholdOfRxOpticalPower;
    }
    
    public String getUpperThresholdOfRxOpticalPower()
    {
        return upperThresholdOfRxOpticalPower;
    }
    
    public void setUpperThresholdOfRxOpticalPower(String upperThresholdOfRxOpticalPower)
    {
        this.upperThresholdOfRxOpticalPower = upperThresholdOfRxOpticalPower;
    }
    
    public String getLowerThresholdOfTxOpticalPower()
    {
        return lowerThresholdOfTxOpticalPower;
    }
    
    public void setLowerThresholdOfTxOpticalPower(String lowerThresholdOfTxOpticalPower)
    {
        this.lowerThresholdOfTxOpticalPower = lowerThresholdOfTxOpticalPower;
    }
    
    public String getUpperThresholdOfTxOpticalPower()
    {
        return upperThresholdOfTxOpticalPower;
    }
    
    public void setUpperThresholdOfTxOpticalPower(String upperThresholdOfTxOpticalPower)
    {
        this.upperThresholdOfTxOpticalPower = upperThresholdOfTxOpticalPower;
    }
    
    public String getPortRate()
    {
        return portRate;
    }
    
    public void setPortRate(String portRate)
    {
        this.portRate = portRate;
    }
    
    @Override
    public Integer getId()
    {
        // id and remark are fields inherited from DefaultBean; id holds the Integer key of this
        // bean.
        return this.id;
    }
    
    /**
     * Writes the inherited id, the same field getId returns.
     */
    @Override
    public void setId(Integer id)
    {
        this.id = id;
    }
    
    /**
     * remark is inherited from DefaultBean and is not one of the table model's eighteen columns.
     */
    public String getRemark()
    {
        return remark;
    }
    
    public void setRemark(String remark)
    {
        this.remark = remark;
    }
    
}
