/* Stand-in for the NM client core (host): one config page of a business bean: its layout (PageElement), its data (PageDataBean) and the controller that reads it. */
package com.welmerex.biz.core;

import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.util.Lookup;

public class BusinessDataBox {

    private final BusinessBean business;
    private final PageElement pageElement;
    private final PageDataBean pageData = new PageDataBean();
    private final ConfiguraController controller;
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();

    /** Reads the page layout of the bean's config id; the data starts as one template row per table. */
    public BusinessDataBox(BusinessBean business) {
        this.business = business;
        IBusinessHelper helper = Lookup.getDefault().lookup(IBusinessHelper.class);
        this.pageElement = helper == null || business == null ? null : helper.readPageElement(business);
        this.controller = new ConfiguraController(this);
        if (pageElement != null) {
            controller.initQueryData(pageData, pageElement);
        }
    }

    public BusinessBean getBusiness() {
        return business;
    }

    /** Layout of the page; null when the server knows no such page. */
    public PageElement getPageElement() {
        return pageElement;
    }

    public PageDataBean getPageData() {
        return pageData;
    }

    /** Data of table index, or null when the page has no such table. */
    public TableDataBean getTableData(int index) {
        if (index < 0 || index >= pageData.getTableSize()) {
            return null;
        }
        return pageData.getTableData(index);
    }

    public ConfiguraController getController() {
        return controller;
    }

    void fireDataChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners) {
            listener.stateChanged(event);
        }
    }
}
