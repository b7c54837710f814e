/* Stand-in for the NM server side of the client: builds the OLT QinQ view of a business bean as a general config page over the bean's config table. */
package com.welmerex.standin.server;

import org.openide.windows.TopComponent;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.nm.anm.faced.IQinQTopComponentBuilder;

public class QinQTopComponentBuilder implements IQinQTopComponentBuilder {

    @Override
    public TopComponent getOltQinqTopComponent(BusinessBean bean) {
        GeneralConfigComponent component = new GeneralConfigComponent(new BusinessDataBox(bean));
        component.setName(bean.getConfigName());
        return component;
    }
}
