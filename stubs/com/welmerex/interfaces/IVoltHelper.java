/* Stand-in for the NM client core (host): server service for virtual OLTs (VOLT): which slots/ports of an NE belong to the VOLT. */
package com.welmerex.interfaces;

import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.volt.VOLTInfoBean;

public interface IVoltHelper {
    VOLTInfoBean getVoltInfo(int neId, boolean refresh);

    boolean isBusinessVOlt(NEBean ne);

    boolean isSupportVolt(int neType);

    boolean isContainSlot(VOLTInfoBean voltInfo, int slotNo);

    boolean isContainPort(VOLTInfoBean voltInfo, int slotNo, int portNo);
}
