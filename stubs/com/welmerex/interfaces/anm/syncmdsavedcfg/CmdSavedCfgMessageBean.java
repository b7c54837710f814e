/* Stand-in for the NM client core (host): a saved-config message: the NEs whose saved config changed. */
package com.welmerex.interfaces.anm.syncmdsavedcfg;

import java.util.ArrayList;
import java.util.List;

public class CmdSavedCfgMessageBean {
    private List<Integer> msgNeIdList = new ArrayList<Integer>();

    public CmdSavedCfgMessageBean() {
    }

    public CmdSavedCfgMessageBean(List<Integer> msgNeIdList) {
        this.msgNeIdList = msgNeIdList;
    }

    public List<Integer> getMsgNeIdList() { return msgNeIdList; }
}
