/* Stand-in for the NM client core (host): lamp status subscription per NE; getDefault() is the registered service. */
package com.welmerex.interfaces.biz;

import org.openide.util.Lookup;

import com.welmerex.interfaces.bean.user.ClientInfoBean;

public interface ILampStatusHelper {
    void addNeLampStatusListener(INeLampStatusCallBack listener, ClientInfoBean client, int neId);

    void removeNeLampStatusListener(INeLampStatusCallBack listener);

    static ILampStatusHelper getDefault() {
        return Lookup.getDefault().lookup(ILampStatusHelper.class);
    }
}
