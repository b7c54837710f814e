/* Stand-in for the NM client core (host): alarm lamp changes of the NE window's objects. */
package com.welmerex.interfaces.nm;

import com.welmerex.interfaces.bean.am.AlmLampBean;
import com.welmerex.interfaces.bean.am.PortAlmLampBean;

public interface IAlarmService {
    interface ILampHandler {
        void boardLampChange(AlmLampBean alarmBean);

        void portLampChange(PortAlmLampBean bean);
    }
}
