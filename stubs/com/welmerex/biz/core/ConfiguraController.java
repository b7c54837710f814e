/* Stand-in for the NM client core (host): reads a config page's values from the server into its BusinessDataBox. */
package com.welmerex.biz.core;

import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.List;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

public class ConfiguraController {

    private static final Logger LOGGER = Logger.getLogger(ConfiguraController.class);

    private final BusinessDataBox box;

    public ConfiguraController(BusinessDataBox box) {
        this.box = box;
    }

    /**
     * Prepares the query: each table of the page gets one template row holding the field defaults
     * (the server answers with the real rows).
     */
    public void initQueryData(PageDataBean pageData, PageElement pageElement) {
        if (pageData == null || pageElement == null) {
            return;
        }
        for (int t = 0; t < pageElement.getTableSize(); t++) {
            TableDataBean table;
            if (t < pageData.getTableSize()) {
                table = pageData.getTableData(t);
            } else {
                table = new TableDataBean();
                pageData.addTableData(table);
            }
            NodeDataBean root = new NodeDataBean();
            NodeDataBean row = new NodeDataBean();
            List<FieldElement> fields = pageElement.getTableElement(t).getFieldElements();
            for (FieldElement field : fields) {
                row.addNode(new NodeDataBean(field.getDefaultValue(), field.getDataStyle().ordinal()));
            }
            root.addNode(row);
            table.setNodeData(root);
        }
    }

    /** True when there is a page layout and a business helper to read it with. */
    public boolean preHandle() {
        return box.getPageElement() != null && Lookup.getDefault().lookup(IBusinessHelper.class) != null;
    }

    /** Checks the bean names an NE and a page; logs why not when showTip is set. */
    public boolean beforeRead(boolean showTip) {
        BusinessBean bean = box.getBusiness();
        boolean ready = bean != null && bean.getNeID() > 0 && bean.getConfigID() > 0;
        if (!ready && showTip) {
            LOGGER.warn("config page cannot be read, NE or config id missing: " + bean);
        }
        return ready;
    }

    /** Reads the device values of the page into pageData. */
    public ErrorCode initDeviceConfiguration(PageDataBean pageData, PageElement pageElement, ClientInfoBean clientInfo,
            ConfigErrorMessage errorMessage) {
        IBusinessHelper helper = Lookup.getDefault().lookup(IBusinessHelper.class);
        return helper.readDeviceConfiguration(clientInfo, box.getBusiness(), pageData, false, errorMessage);
    }

    /** Takes over the data just read: the views of the box are told to show it. */
    public void updateData() {
        box.fireDataChanged();
    }
}
