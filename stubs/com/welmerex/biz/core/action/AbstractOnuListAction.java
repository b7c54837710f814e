/* Stand-in for the NM client core (host): action on the ONU selected in the ONU list table (model column 1 holds the OntBean). */
package com.welmerex.biz.core.action;

import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.core.IPropertyBeanManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.openide.util.Lookup;

public abstract class AbstractOnuListAction extends AbstractObjectSelectionAction<OntBean> {

    /** Model column of the ONU list holding the OntBean. */
    public static final int ONU_COLUMN = 1;

    protected OntBean onuBean;
    protected NEBean neBean;

    /** Takes the ONUs of the selected table rows (or OntBeans put in the context) and the ONU's NE. */
    @Override
    protected void initFields(Lookup context) {
        if (context == null) {
            return;
        }
        List<OntBean> onus = new ArrayList<OntBean>();
        JTable table = context.lookup(JTable.class);
        if (table != null) {
            for (int row : table.getSelectedRows()) {
                Object value = table.getModel().getValueAt(table.convertRowIndexToModel(row), ONU_COLUMN);
                if (value instanceof OntBean) {
                    onus.add((OntBean) value);
                }
            }
        } else {
            onus.addAll(context.lookupAll(OntBean.class));
        }
        selectedObjects = onus;
        if (onus.isEmpty()) {
            return;
        }
        onuBean = onus.get(0);
        neBean = context.lookup(NEBean.class);
        if (neBean == null) {
            IPropertyBeanManager beans = Lookup.getDefault().lookup(IPropertyBeanManager.class);
            Object ne = beans == null ? null : beans.find(onuBean.getNeId());
            if (ne instanceof NEBean) {
                neBean = (NEBean) ne;
            }
        }
    }

    /** Exactly one ONU with a known NE, and the permission. */
    @Override
    public Boolean available() {
        if (onuBean == null || neBean == null || selectedObjects.size() != 1) {
            return Boolean.FALSE;
        }
        return super.available();
    }
}
