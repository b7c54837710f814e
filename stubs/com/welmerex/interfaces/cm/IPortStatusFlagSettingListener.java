/* Stand-in for the NM client core (host): told when a port flag is set (null = flags changed, query again). */
package com.welmerex.interfaces.cm;

import com.welmerex.interfaces.bean.cm.FlagBean;

public interface IPortStatusFlagSettingListener {
    void flagSetting(FlagBean flagBean);

    void updatePort(FlagBean flagBean);
}
