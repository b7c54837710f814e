/* Stand-in for the NM client core (host): receives the lamp status of an NE's boards and ports. */
package com.welmerex.interfaces.biz;

import java.util.List;
import java.util.Map;

import com.welmerex.interfaces.bean.cm.LampBean;

public interface INeLampStatusCallBack {
    /** boardLampStatusList: board object id -> lamps; portLampStatusMap: board object id -> port no -> lamps. */
    void onUpdateNeLampStatus(int loginIndex, int neId, Map<Integer, List<LampBean>> boardLampStatusList,
            Map<Integer, Map<Integer, List<LampBean>>> portLampStatusMap);
}
