/* Stand-in for the NM client core (host): what a command opens in a business window: NE, object, command, pages and selection options. */
package com.welmerex.interfaces.anm.operationtree;

import java.util.List;
import java.util.Map;
import javax.swing.tree.DefaultMutableTreeNode;
import com.welmerex.interfaces.bean.nm.CmdPrivOperId;

public class BuzTableUIParm {
    private int neId;
    private int neType;
    private int objId;
    private long cmdId;
    private String actionName;
    private int sourceObjectType;
    private int boardNo;
    private int boardType;
    private int portNo;
    private int portType;
    private int onuNo;
    private int onuType;
    private int selIndex;
    private String selLimit;
    private boolean isObjectMutiSelect;
    private boolean needOpenXMLGrid;
    private boolean needSelect;
    private List<CmdPageBean> lstPage;
    private Map<Integer, List<CmdPageBean>> mapBoardType;
    private Map<Integer, List<CmdPageBean>> mapPortType;
    private Map<Integer, byte[]> mapPayLoad;
    private DefaultMutableTreeNode rootNode;
    private CmdPrivOperId cmdPrivOperId;

    public int getNeId() { return neId; }
    public void setNeId(int neId) { this.neId = neId; }
    public int getNeType() { return neType; }
    public void setNeType(int neType) { this.neType = neType; }
    public int getObjId() { return objId; }
    public void setObjId(int objId) { this.objId = objId; }
    public long getCmdId() { return cmdId; }
    public void setCmdId(long cmdId) { this.cmdId = cmdId; }
    public String getActionName() { return actionName; }
    public void setActionName(String actionName) { this.actionName = actionName; }
    public int getSourceObjectType() { return sourceObjectType; }
    public void setSourceObjectType(int sourceObjectType) { this.sourceObjectType = sourceObjectType; }
    public int getBoardNo() { return boardNo; }
    public void setBoardNo(int boardNo) { this.boardNo = boardNo; }
    public int getBoardType() { return boardType; }
    public void setBoardType(int boardType) { this.boardType = boardType; }
    public int getPortNo() { return portNo; }
    public void setPortNo(int portNo) { this.portNo = portNo; }
    public int getPortType() { return portType; }
    public void setPortType(int portType) { this.portType = portType; }
    public int getOnuNo() { return onuNo; }
    public void setOnuNo(int onuNo) { this.onuNo = onuNo; }
    public int getOnuType() { return onuType; }
    public void setOnuType(int onuType) { this.onuType = onuType; }
    public int getSelIndex() { return selIndex; }
    public void setSelIndex(int selIndex) { this.selIndex = selIndex; }
    public String getSelLimit() { return selLimit; }
    public void setSelLimit(String selLimit) { this.selLimit = selLimit; }
    public boolean isIsObjectMutiSelect() { return isObjectMutiSelect; }
    public void setIsObjectMutiSelect(boolean isObjectMutiSelect) { this.isObjectMutiSelect = isObjectMutiSelect; }
    public boolean isNeedOpenXMLGrid() { return needOpenXMLGrid; }
    public void setNeedOpenXMLGrid(boolean needOpenXMLGrid) { this.needOpenXMLGrid = needOpenXMLGrid; }
    public void setNeedSelect(boolean needSelect) { this.needSelect = needSelect; }
    public List<CmdPageBean> getLstPage() { return lstPage; }
    public void setLstPage(List<CmdPageBean> lstPage) { this.lstPage = lstPage; }
    public Map<Integer, List<CmdPageBean>> getMapBoardType() { return mapBoardType; }
    public void setMapBoardType(Map<Integer, List<CmdPageBean>> mapBoardType) { this.mapBoardType = mapBoardType; }
    public void setMapPortType(Map<Integer, List<CmdPageBean>> mapPortType) { this.mapPortType = mapPortType; }
    public Map<Integer, byte[]> getMapPayLoad() { return mapPayLoad; }
    public void setMapPayLoad(Map<Integer, byte[]> mapPayLoad) { this.mapPayLoad = mapPayLoad; }
    public DefaultMutableTreeNode getRootNode() { return rootNode; }
    public void setRootNode(DefaultMutableTreeNode rootNode) { this.rootNode = rootNode; }
    public void setCmdPrivOperId(CmdPrivOperId cmdPrivOperId) { this.cmdPrivOperId = cmdPrivOperId; }
}
