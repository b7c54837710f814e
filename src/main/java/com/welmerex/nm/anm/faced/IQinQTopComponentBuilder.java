/*
 * Contract for building a TopComponent from a BusinessBean through getOltQinqTopComponent.
 */
package com.welmerex.nm.anm.faced;

import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

public interface IQinQTopComponentBuilder
{
    public TopComponent getOltQinqTopComponent(BusinessBean bean);
}
