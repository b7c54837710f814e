/* Stand-in for the NM client core (host): a command leaf of a command tree: the command, the pages it may open here, its category. */
package com.welmerex.interfaces.anm.operationtree;

import java.util.List;

public class CmdLeafParm {
    private CmdItemBean cmdItemBean;
    private List<CmdPageBean> lstPossiblePage;
    private int cmdCategoryId;

    public CmdLeafParm(CmdItemBean cmdItemBean, List<CmdPageBean> lstPossiblePage) {
        this(cmdItemBean, lstPossiblePage, cmdItemBean == null ? 0 : cmdItemBean.getCmdCategoryId());
    }

    public CmdLeafParm(CmdItemBean cmdItemBean, List<CmdPageBean> lstPossiblePage, int cmdCategoryId) {
        this.cmdItemBean = cmdItemBean;
        this.lstPossiblePage = lstPossiblePage;
        this.cmdCategoryId = cmdCategoryId;
    }

    @Override
    public String toString() {
        return String.valueOf(cmdItemBean);
    }


    public CmdItemBean getCmdItemBean() { return cmdItemBean; }
    public List<CmdPageBean> getLstPossiblePage() { return lstPossiblePage; }
    public int getCmdCategoryId() { return cmdCategoryId; }
}
