/* Stand-in for the NM client core (host): a config page shown vertically, one "field | value" line per field of each row. */
package com.welmerex.biz.core.swing;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class VerticalDisplayComponent extends AbstractConfigComponent {

    private final DefaultTableModel model = new DefaultTableModel(new Object[] {"Field", "Value"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    public VerticalDisplayComponent(VerticalDisplayController controller) {
        super(controller.getDataBox());
        add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        showData(false);
    }

    @Override
    protected void showData(boolean withRows) {
        model.setRowCount(0);
        BusinessDataBox box = getDataBox();
        PageElement page = box.getPageElement();
        if (page == null || !withRows) {
            return;
        }
        for (int t = 0; t < page.getTableSize(); t++) {
            List<FieldElement> fields = page.getTableElement(t).getFieldElements();
            TableDataBean data = box.getTableData(t);
            if (data == null || data.getNodeData() == null) {
                continue;
            }
            List<NodeDataBean> rows = data.getNodeData().getNodes();
            for (int r = 0; r < rows.size(); r++) {
                List<NodeDataBean> cells = rows.get(r).getNodes();
                for (int f = 0; f < fields.size(); f++) {
                    if (fields.get(f).isHide()) {
                        continue;
                    }
                    String title = fieldTitle(fields.get(f));
                    if (rows.size() > 1) {
                        title = "[" + (r + 1) + "] " + title;
                    }
                    model.addRow(new Object[] {title, cells != null && f < cells.size() ? cells.get(f).getValue() : null});
                }
            }
        }
    }
}
