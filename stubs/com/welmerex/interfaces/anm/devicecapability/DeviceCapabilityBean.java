/* Stand-in for the NM client core (host): the capabilities an NE reports (RMS and the feature versions in Capability). */
package com.welmerex.interfaces.anm.devicecapability;

public class DeviceCapabilityBean {
    private int neId;
    private int rms;
    private Capability capability;

    @Override
    public String toString() {
        return "DeviceCapability[ne=" + neId + ", rms=" + rms + ", " + capability + "]";
    }

    /** Feature versions: 1 = supported, 0 = not supported. */
    public static class Capability {
        private int ctrlMulticast, ngnCfgVersion, voiceCfgVersion, i1516Version, vlanVersion, alarmCfgVersion;
        private int ipV6CfgVersion, lanPortServiceCfgVersion, onuQueueScheduleVersion, profileBindIdVersion;
        private int cmdQueryParaVersion, wanAndlanServiceVersion, dualUplinkVersion, timeSynchronization;
        private int onuVersion, ponUnique, trapReceiverConfigVersion, managerServerACL, veipDataServiceConfig;
        private int licenseResource, dbaAndONUProfileConfig, preJoinGroupsConfig, gponDbaOnuProfileNew, vrfNameCap;

        public int getCtrlMulticast() { return ctrlMulticast; }
        public void setCtrlMulticast(int v) { ctrlMulticast = v; }
        public int getNgnCfgVersion() { return ngnCfgVersion; }
        public void setNgnCfgVersion(int v) { ngnCfgVersion = v; }
        public int getVoiceCfgVersion() { return voiceCfgVersion; }
        public void setVoiceCfgVersion(int v) { voiceCfgVersion = v; }
        public int getI1516Version() { return i1516Version; }
        public void setI1516Version(int v) { i1516Version = v; }
        public int getVlanVersion() { return vlanVersion; }
        public void setVlanVersion(int v) { vlanVersion = v; }
        public int getAlarmCfgVersion() { return alarmCfgVersion; }
        public void setAlarmCfgVersion(int v) { alarmCfgVersion = v; }
        public int getIpV6CfgVersion() { return ipV6CfgVersion; }
        public void setIpV6CfgVersion(int v) { ipV6CfgVersion = v; }
        public int getLanPortServiceCfgVersion() { return lanPortServiceCfgVersion; }
        public void setLanPortServiceCfgVersion(int v) { lanPortServiceCfgVersion = v; }
        public int getOnuQueueScheduleVersion() { return onuQueueScheduleVersion; }
        public void setOnuQueueScheduleVersion(int v) { onuQueueScheduleVersion = v; }
        public int getProfileBindIdVersion() { return profileBindIdVersion; }
        public void setProfileBindIdVersion(int v) { profileBindIdVersion = v; }
        public int getCmdQueryParaVersion() { return cmdQueryParaVersion; }
        public void setCmdQueryParaVersion(int v) { cmdQueryParaVersion = v; }
        public int getWanAndlanServiceVersion() { return wanAndlanServiceVersion; }
        public void setWanAndlanServiceVersion(int v) { wanAndlanServiceVersion = v; }
        public int getDualUplinkVersion() { return dualUplinkVersion; }
        public void setDualUplinkVersion(int v) { dualUplinkVersion = v; }
        public int getTimeSynchronization() { return timeSynchronization; }
        public void setTimeSynchronization(int v) { timeSynchronization = v; }
        public int getOnuVersion() { return onuVersion; }
        public void setOnuVersion(int v) { onuVersion = v; }
        public int getPonUnique() { return ponUnique; }
        public void setPonUnique(int v) { ponUnique = v; }
        public int getTrapReceiverConfigVersion() { return trapReceiverConfigVersion; }
        public void setTrapReceiverConfigVersion(int v) { trapReceiverConfigVersion = v; }
        public int getManagerServerACL() { return managerServerACL; }
        public void setManagerServerACL(int v) { managerServerACL = v; }
        public int getVeipDataServiceConfig() { return veipDataServiceConfig; }
        public void setVeipDataServiceConfig(int v) { veipDataServiceConfig = v; }
        public int getLicenseResource() { return licenseResource; }
        public void setLicenseResource(int v) { licenseResource = v; }
        public int getDbaAndONUProfileConfig() { return dbaAndONUProfileConfig; }
        public void setDbaAndONUProfileConfig(int v) { dbaAndONUProfileConfig = v; }
        public int getPreJoinGroupsConfig() { return preJoinGroupsConfig; }
        public void setPreJoinGroupsConfig(int v) { preJoinGroupsConfig = v; }
        public int getGponDbaOnuProfileNew() { return gponDbaOnuProfileNew; }
        public void setGponDbaOnuProfileNew(int v) { gponDbaOnuProfileNew = v; }
        public int getVrfNameCap() { return vrfNameCap; }
        public void setVrfNameCap(int v) { vrfNameCap = v; }

        @Override
        public String toString() {
            return "multicast=" + ctrlMulticast + ", ngn=" + ngnCfgVersion + ", voice=" + voiceCfgVersion
                    + ", vlan=" + vlanVersion + ", onu=" + onuVersion;
        }
    }

    public void setNeId(int neId) { this.neId = neId; }
    public int getRms() { return rms; }
    public void setRms(int rms) { this.rms = rms; }
    public Capability getCapability() { return capability; }
    public void setCapability(Capability capability) { this.capability = capability; }
}
