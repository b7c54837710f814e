/* Stand-in for the NM server: ONU capability sets from the <onuCapability devType=".." .../> elements of the network data file (other attributes fill the template bean). */
package com.welmerex.standin.server;

import org.dom4j.Element;

import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.biz.IOnuCapabilitySetHelper;

public class OnuCapabilitySetHelper implements IOnuCapabilitySetHelper {

    private static Element find(int devType) {
        for (Element e : ServerSupport.rootElements("onuCapability")) {
            if (NetworkData.intAttr(e, "devType", Integer.MIN_VALUE) == devType) {
                return e;
            }
        }
        return null;
    }

    @Override
    public boolean isCapOnu(int devType) {
        return find(devType) != null;
    }

    @Override
    public OnuCapabilityTemplateBean getOnuCapabilityTemplateBean(int devType) {
        Element e = find(devType);
        return e == null ? null : ServerSupport.fill(new OnuCapabilityTemplateBean(), ServerSupport.attributes(e));
    }
}
