/* Stand-in for the NM client core (host): one command of the command catalogue: id, names, groups, pages, selection mode and capability conditions (-1 needs off, 1 needs on, 0 any). */
package com.welmerex.interfaces.anm.operationtree;

import java.util.List;
import java.util.Map;
import com.welmerex.interfaces.bean.nm.CmdPrivOperId;

public class CmdItemBean {
    private long subIndex;
    private String name;
    private String enName;
    private String comment;
    private String action;
    private String strGroupId;
    private int position;
    private Map<Integer, Integer> mapPosAtGroup;
    private int cmdCategoryId;
    private List<Integer> lstPageIndex;
    private CmdPrivOperId privOperId;
    private String selLimit;
    private byte selObjMode;
    private byte showMode;
    private byte backupBoard;
    private byte discard;
    private byte voltSupport;
    private boolean capRelative;
    private boolean needCreate;
    private boolean verticalDisplay;
    private Map<Integer, List<Integer>> onuCapMap;
    private byte capRMS;
    private byte capMultiCast;
    private byte capNGN;
    private byte capVoiceCfgVersion;
    private byte cap1516Version;
    private byte capVlanCfgVersion;
    private byte capAlarmCfgVersion;
    private byte capIpV6CfgVersion;
    private byte capLanPortServiceCfgVersion;
    private byte capOnuQueueScheduleVersion;
    private byte capProfileBindIdVersion;
    private byte capCmdQueryParaVersion;
    private byte capwanAndlanServiceVersion;
    private byte capDualUplinkVersion;
    private byte capTimeSynchronization;
    private byte capOnuVersion;
    private byte capPonUnique;
    private byte trapReceiverConfigVersion;
    private byte managerServerAcl;
    private byte capVEIPDataServiceConfig;
    private byte capLicenseResource;
    private byte capDbaAndONUProfileConfig;
    private byte capPreJoinGroupsConfig;
    private byte capGponDbaOnuProfileNew;
    private byte vrfNameCap;

    @Override
    public String toString() {
        return name;
    }

    public long getSubIndex() { return subIndex; }
    public void setSubIndex(long subIndex) { this.subIndex = subIndex; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getEnName() { return enName; }
    public void setEnName(String enName) { this.enName = enName; }
    public void setComment(String comment) { this.comment = comment; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public String getStrGroupId() { return strGroupId; }
    public void setStrGroupId(String strGroupId) { this.strGroupId = strGroupId; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public Map<Integer, Integer> getMapPosAtGroup() { return mapPosAtGroup; }
    public void setMapPosAtGroup(Map<Integer, Integer> mapPosAtGroup) { this.mapPosAtGroup = mapPosAtGroup; }
    public int getCmdCategoryId() { return cmdCategoryId; }
    public void setCmdCategoryId(int cmdCategoryId) { this.cmdCategoryId = cmdCategoryId; }
    public List<Integer> getLstPageIndex() { return lstPageIndex; }
    public void setLstPageIndex(List<Integer> lstPageIndex) { this.lstPageIndex = lstPageIndex; }
    public CmdPrivOperId getPrivOperId() { return privOperId; }
    public void setPrivOperId(CmdPrivOperId privOperId) { this.privOperId = privOperId; }
    public String getSelLimit() { return selLimit; }
    public void setSelLimit(String selLimit) { this.selLimit = selLimit; }
    public byte getSelObjMode() { return selObjMode; }
    public void setSelObjMode(byte selObjMode) { this.selObjMode = selObjMode; }
    public byte getShowMode() { return showMode; }
    public void setShowMode(byte showMode) { this.showMode = showMode; }
    public byte getBackupBoard() { return backupBoard; }
    public void setBackupBoard(byte backupBoard) { this.backupBoard = backupBoard; }
    public byte getDiscard() { return discard; }
    public void setDiscard(byte discard) { this.discard = discard; }
    public byte getVoltSupport() { return voltSupport; }
    public void setVoltSupport(byte voltSupport) { this.voltSupport = voltSupport; }
    public boolean isCapRelative() { return capRelative; }
    public boolean isNeedCreate() { return needCreate; }
    public void setNeedCreate(boolean needCreate) { this.needCreate = needCreate; }
    public boolean isVerticalDisplay() { return verticalDisplay; }
    public void setVerticalDisplay(boolean verticalDisplay) { this.verticalDisplay = verticalDisplay; }
    public Map<Integer, List<Integer>> getOnuCapMap() { return onuCapMap; }
    public void setOnuCapMap(Map<Integer, List<Integer>> onuCapMap) { this.onuCapMap = onuCapMap; }
    public byte getCapRMS() { return capRMS; }
    public void setCapRMS(byte capRMS) { this.capRMS = capRMS; }
    public byte getCapMultiCast() { return capMultiCast; }
    public void setCapMultiCast(byte capMultiCast) { this.capMultiCast = capMultiCast; }
    public byte getCapNGN() { return capNGN; }
    public void setCapNGN(byte capNGN) { this.capNGN = capNGN; }
    public byte getCapVoiceCfgVersion() { return capVoiceCfgVersion; }
    public void setCapVoiceCfgVersion(byte capVoiceCfgVersion) { this.capVoiceCfgVersion = capVoiceCfgVersion; }
    public byte getCap1516Version() { return cap1516Version; }
    public void setCap1516Version(byte cap1516Version) { this.cap1516Version = cap1516Version; }
    public byte getCapVlanCfgVersion() { return capVlanCfgVersion; }
    public void setCapVlanCfgVersion(byte capVlanCfgVersion) { this.capVlanCfgVersion = capVlanCfgVersion; }
    public byte getCapAlarmCfgVersion() { return capAlarmCfgVersion; }
    public void setCapAlarmCfgVersion(byte capAlarmCfgVersion) { this.capAlarmCfgVersion = capAlarmCfgVersion; }
    public byte getCapIpV6CfgVersion() { return capIpV6CfgVersion; }
    public void setCapIpV6CfgVersion(byte capIpV6CfgVersion) { this.capIpV6CfgVersion = capIpV6CfgVersion; }
    public byte getCapLanPortServiceCfgVersion() { return capLanPortServiceCfgVersion; }
    public void setCapLanPortServiceCfgVersion(byte capLanPortServiceCfgVersion) { this.capLanPortServiceCfgVersion = capLanPortServiceCfgVersion; }
    public byte getCapOnuQueueScheduleVersion() { return capOnuQueueScheduleVersion; }
    public void setCapOnuQueueScheduleVersion(byte capOnuQueueScheduleVersion) { this.capOnuQueueScheduleVersion = capOnuQueueScheduleVersion; }
    public byte getCapProfileBindIdVersion() { return capProfileBindIdVersion; }
    public void setCapProfileBindIdVersion(byte capProfileBindIdVersion) { this.capProfileBindIdVersion = capProfileBindIdVersion; }
    public byte getCapCmdQueryParaVersion() { return capCmdQueryParaVersion; }
    public void setCapCmdQueryParaVersion(byte capCmdQueryParaVersion) { this.capCmdQueryParaVersion = capCmdQueryParaVersion; }
    public byte getCapwanAndlanServiceVersion() { return capwanAndlanServiceVersion; }
    public void setCapwanAndlanServiceVersion(byte capwanAndlanServiceVersion) { this.capwanAndlanServiceVersion = capwanAndlanServiceVersion; }
    public byte getCapDualUplinkVersion() { return capDualUplinkVersion; }
    public void setCapDualUplinkVersion(byte capDualUplinkVersion) { this.capDualUplinkVersion = capDualUplinkVersion; }
    public byte getCapTimeSynchronization() { return capTimeSynchronization; }
    public void setCapTimeSynchronization(byte capTimeSynchronization) { this.capTimeSynchronization = capTimeSynchronization; }
    public byte getCapOnuVersion() { return capOnuVersion; }
    public void setCapOnuVersion(byte capOnuVersion) { this.capOnuVersion = capOnuVersion; }
    public byte getCapPonUnique() { return capPonUnique; }
    public void setCapPonUnique(byte capPonUnique) { this.capPonUnique = capPonUnique; }
    public byte getTrapReceiverConfigVersion() { return trapReceiverConfigVersion; }
    public void setTrapReceiverConfigVersion(byte trapReceiverConfigVersion) { this.trapReceiverConfigVersion = trapReceiverConfigVersion; }
    public byte getManagerServerAcl() { return managerServerAcl; }
    public void setManagerServerAcl(byte managerServerAcl) { this.managerServerAcl = managerServerAcl; }
    public byte getCapVEIPDataServiceConfig() { return capVEIPDataServiceConfig; }
    public void setCapVEIPDataServiceConfig(byte capVEIPDataServiceConfig) { this.capVEIPDataServiceConfig = capVEIPDataServiceConfig; }
    public byte getCapLicenseResource() { return capLicenseResource; }
    public void setCapLicenseResource(byte capLicenseResource) { this.capLicenseResource = capLicenseResource; }
    public byte getCapDbaAndONUProfileConfig() { return capDbaAndONUProfileConfig; }
    public void setCapDbaAndONUProfileConfig(byte capDbaAndONUProfileConfig) { this.capDbaAndONUProfileConfig = capDbaAndONUProfileConfig; }
    public byte getCapPreJoinGroupsConfig() { return capPreJoinGroupsConfig; }
    public void setCapPreJoinGroupsConfig(byte capPreJoinGroupsConfig) { this.capPreJoinGroupsConfig = capPreJoinGroupsConfig; }
    public byte getCapGponDbaOnuProfileNew() { return capGponDbaOnuProfileNew; }
    public void setCapGponDbaOnuProfileNew(byte capGponDbaOnuProfileNew) { this.capGponDbaOnuProfileNew = capGponDbaOnuProfileNew; }
    public byte getVrfNameCap() { return vrfNameCap; }
    public void setVrfNameCap(byte vrfNameCap) { this.vrfNameCap = vrfNameCap; }
}
