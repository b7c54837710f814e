/* Stand-in for the NM client core (host): port counts and features of an ONU type. */
package com.welmerex.interfaces.bean.cm.ont;

public class OnuCapabilityTemplateBean {
    private int onuType;
    private int ponType;
    private int independentNe;
    private int protectedMode;
    private int lanPort100MOr1000M;
    private int lanPort10G;
    private int lanPort2dot5G;
    private int potsPort;
    private int e1Port;
    private int catvPort;
    private int usbPort;
    private int wifiSpectrum;
    private int comPort;
    private int gfastPort;
    private int lanFeedCapability;
    private int potsFeedCapability;
    private int time1588Port;
    private int adslPort;
    private int adslPOTSPort;
    private int vdslPort;
    private int vdslPOTSPort;
    private int shdslPort;
    private int eocPort;
    private int psPort;

    public int getOnuType() { return onuType; }
    public void setOnuType(int onuType) { this.onuType = onuType; }
    public int getPonType() { return ponType; }
    public void setPonType(int ponType) { this.ponType = ponType; }
    public int getIndependentNe() { return independentNe; }
    public void setIndependentNe(int independentNe) { this.independentNe = independentNe; }
    public int getProtectedMode() { return protectedMode; }
    public void setProtectedMode(int protectedMode) { this.protectedMode = protectedMode; }
    public int getLanPort100MOr1000M() { return lanPort100MOr1000M; }
    public void setLanPort100MOr1000M(int lanPort100MOr1000M) { this.lanPort100MOr1000M = lanPort100MOr1000M; }
    public int getLanPort10G() { return lanPort10G; }
    public void setLanPort10G(int lanPort10G) { this.lanPort10G = lanPort10G; }
    public int getLanPort2dot5G() { return lanPort2dot5G; }
    public void setLanPort2dot5G(int lanPort2dot5G) { this.lanPort2dot5G = lanPort2dot5G; }
    public int getPotsPort() { return potsPort; }
    public void setPotsPort(int potsPort) { this.potsPort = potsPort; }
    public int getE1Port() { return e1Port; }
    public void setE1Port(int e1Port) { this.e1Port = e1Port; }
    public int getCatvPort() { return catvPort; }
    public void setCatvPort(int catvPort) { this.catvPort = catvPort; }
    public int getUsbPort() { return usbPort; }
    public void setUsbPort(int usbPort) { this.usbPort = usbPort; }
    public int getWifiSpectrum() { return wifiSpectrum; }
    public void setWifiSpectrum(int wifiSpectrum) { this.wifiSpectrum = wifiSpectrum; }
    public int getComPort() { return comPort; }
    public void setComPort(int comPort) { this.comPort = comPort; }
    public int getGfastPort() { return gfastPort; }
    public void setGfastPort(int gfastPort) { this.gfastPort = gfastPort; }
    public int getLanFeedCapability() { return lanFeedCapability; }
    public void setLanFeedCapability(int lanFeedCapability) { this.lanFeedCapability = lanFeedCapability; }
    public int getPotsFeedCapability() { return potsFeedCapability; }
    public void setPotsFeedCapability(int potsFeedCapability) { this.potsFeedCapability = potsFeedCapability; }
    public int getTime1588Port() { return time1588Port; }
    public void setTime1588Port(int time1588Port) { this.time1588Port = time1588Port; }
    public int getAdslPort() { return adslPort; }
    public void setAdslPort(int adslPort) { this.adslPort = adslPort; }
    public int getAdslPOTSPort() { return adslPOTSPort; }
    public void setAdslPOTSPort(int adslPOTSPort) { this.adslPOTSPort = adslPOTSPort; }
    public int getVdslPort() { return vdslPort; }
    public void setVdslPort(int vdslPort) { this.vdslPort = vdslPort; }
    public int getVdslPOTSPort() { return vdslPOTSPort; }
    public void setVdslPOTSPort(int vdslPOTSPort) { this.vdslPOTSPort = vdslPOTSPort; }
    public int getShdslPort() { return shdslPort; }
    public void setShdslPort(int shdslPort) { this.shdslPort = shdslPort; }
    public int getEocPort() { return eocPort; }
    public void setEocPort(int eocPort) { this.eocPort = eocPort; }
    public int getPsPort() { return psPort; }
    public void setPsPort(int psPort) { this.psPort = psPort; }
}
