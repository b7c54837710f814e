/* Stand-in for the NM client core (host): what one business (config page) request is about: NE, object, config id and options. */
package com.welmerex.interfaces.bean.biz;

import java.util.Map;
import java.util.List;
import javax.swing.tree.DefaultMutableTreeNode;
import com.welmerex.interfaces.bean.nm.CmdPrivOperId;

public class BusinessBean {
    private ConfigType configType = ConfigType.GENERAL_CONFIG;
    private int neID;
    private int neType;
    private int configID;
    private String configName;
    private int objectID;
    private int sourceObjectType;
    private int boardType;
    private int boardNo;
    private int portNO;
    private int onuNo;
    private int onuType;
    private boolean verticalDisplay;
    private boolean needCreate;
    private boolean isObjectMutiSelect;
    private String selLimit;
    private Map<Integer, Integer> boardMap;
    private List<Integer[]> onuList;
    private DefaultMutableTreeNode root;
    private CmdPrivOperId cmdPrivOperId;
    private byte[] payLoad;
    private int operType;
    private IncrementalType incrementalType = IncrementalType.UNAVAILABLE;

    @Override
    public String toString() {
        return "BusinessBean[ne=" + neID + ", config=" + configID + ", object=" + objectID + "]";
    }

    public void setConfigType(ConfigType configType) { this.configType = configType; }
    public int getNeID() { return neID; }
    public void setNeID(int neID) { this.neID = neID; }
    public int getNeType() { return neType; }
    public void setNeType(int neType) { this.neType = neType; }
    public int getConfigID() { return configID; }
    public void setConfigID(int configID) { this.configID = configID; }
    public String getConfigName() { return configName; }
    public void setConfigName(String configName) { this.configName = configName; }
    public int getObjectID() { return objectID; }
    public void setObjectID(int objectID) { this.objectID = objectID; }
    public void setSourceObjectType(int sourceObjectType) { this.sourceObjectType = sourceObjectType; }
    public void setBoardType(int boardType) { this.boardType = boardType; }
    public int getBoardNo() { return boardNo; }
    public void setBoardNo(int boardNo) { this.boardNo = boardNo; }
    public void setPortNO(int portNO) { this.portNO = portNO; }
    public void setOnuNo(int onuNo) { this.onuNo = onuNo; }
    public void setOnuType(int onuType) { this.onuType = onuType; }
    public boolean isVerticalDisplay() { return verticalDisplay; }
    public void setVerticalDisplay(boolean verticalDisplay) { this.verticalDisplay = verticalDisplay; }
    public void setNeedCreate(boolean needCreate) { this.needCreate = needCreate; }
    public void setIsObjectMutiSelect(boolean isObjectMutiSelect) { this.isObjectMutiSelect = isObjectMutiSelect; }
    public void setSelLimit(String selLimit) { this.selLimit = selLimit; }
    public void setBoardMap(Map<Integer, Integer> boardMap) { this.boardMap = boardMap; }
    public void setOnuList(List<Integer[]> onuList) { this.onuList = onuList; }
    public void setRoot(DefaultMutableTreeNode root) { this.root = root; }
    public void setCmdPrivOperId(CmdPrivOperId cmdPrivOperId) { this.cmdPrivOperId = cmdPrivOperId; }
    public void setPayLoad(byte[] payLoad) { this.payLoad = payLoad; }
    public void setOperType(int operType) { this.operType = operType; }
    public void setIncrementalType(IncrementalType incrementalType) { this.incrementalType = incrementalType; }
}
