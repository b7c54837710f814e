/* Stand-in for the NM client core (host): a config page shown as a table (one table per page table, tabbed when there are several). */
package com.welmerex.biz.core.swing;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class GeneralConfigComponent extends AbstractConfigComponent {

    private final JPanel content = new JPanel(new BorderLayout());

    public GeneralConfigComponent(BusinessDataBox dataBox) {
        super(dataBox);
        add(content, BorderLayout.CENTER);
        showData(false);
    }

    @Override
    protected void showData(boolean withRows) {
        content.removeAll();
        BusinessDataBox box = getDataBox();
        PageElement page = box.getPageElement();
        if (page == null) {
            content.add(new JLabel("no layout for config page " + box.getBusiness().getConfigID()), BorderLayout.CENTER);
        } else if (page.getTableSize() == 1) {
            content.add(tableView(box, 0, withRows), BorderLayout.CENTER);
        } else {
            JTabbedPane tabs = new JTabbedPane(JTabbedPane.TOP);
            for (int t = 0; t < page.getTableSize(); t++) {
                tabs.addTab(box.getBusiness().getConfigName() + " " + (t + 1), tableView(box, t, withRows));
            }
            content.add(tabs, BorderLayout.CENTER);
        }
        content.revalidate();
        content.repaint();
    }

    private static JComponent tableView(BusinessDataBox box, int tableIndex, boolean withRows) {
        JTable table = new JTable(tableModel(box, tableIndex, withRows));
        table.setAutoCreateRowSorter(true);
        return new JScrollPane(table);
    }

    /** Visible fields of the table as columns, its rows (when withRows) as rows; read only. */
    static DefaultTableModel tableModel(BusinessDataBox box, int tableIndex, boolean withRows) {
        List<FieldElement> fields = box.getPageElement().getTableElement(tableIndex).getFieldElements();
        List<Integer> visible = new ArrayList<Integer>();
        List<String> titles = new ArrayList<String>();
        for (int f = 0; f < fields.size(); f++) {
            if (!fields.get(f).isHide()) {
                visible.add(f);
                titles.add(fieldTitle(fields.get(f)));
            }
        }
        DefaultTableModel model = new DefaultTableModel(titles.toArray(), 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        TableDataBean data = box.getTableData(tableIndex);
        if (withRows && data != null && data.getNodeData() != null) {
            for (NodeDataBean row : data.getNodeData().getNodes()) {
                List<NodeDataBean> cells = row.getNodes();
                Object[] values = new Object[visible.size()];
                for (int c = 0; c < values.length; c++) {
                    int f = visible.get(c);
                    values[c] = cells != null && f < cells.size() ? cells.get(f).getValue() : null;
                }
                model.addRow(values);
            }
        }
        return model;
    }
}
