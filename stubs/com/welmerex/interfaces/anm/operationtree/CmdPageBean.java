/* Stand-in for the NM client core (host): one config page a command opens: page (config) index, names, operation type. */
package com.welmerex.interfaces.anm.operationtree;

import com.welmerex.interfaces.bean.nm.CmdPrivOperId;

public class CmdPageBean {
    private int pageIndex;
    private String name;
    private String enName;
    private int oType;
    private int pageType;
    private String helpFileName;
    private CmdPrivOperId privOperId;

    @Override
    public String toString() {
        return name;
    }

    public int getPageIndex() { return pageIndex; }
    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getEnName() { return enName; }
    public void setEnName(String enName) { this.enName = enName; }
    public int getOType() { return oType; }
    public void setOType(int oType) { this.oType = oType; }
    public void setPageType(int pageType) { this.pageType = pageType; }
    public void setHelpFileName(String helpFileName) { this.helpFileName = helpFileName; }
    public CmdPrivOperId getPrivOperId() { return privOperId; }
    public void setPrivOperId(CmdPrivOperId privOperId) { this.privOperId = privOperId; }
}
