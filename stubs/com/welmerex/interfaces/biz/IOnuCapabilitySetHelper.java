/* Stand-in for the NM client core (host): ONU capability sets (ONU types described by a capability template). */
package com.welmerex.interfaces.biz;

import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;

public interface IOnuCapabilitySetHelper {
    boolean isCapOnu(int devType);

    OnuCapabilityTemplateBean getOnuCapabilityTemplateBean(int devType);
}
