/* Stand-in for the NM client core (host): tables with the client's common settings. */
package com.welmerex.component.factory;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

public final class TableFactory {

    private TableFactory() {
    }

    public static JTable createTable(TableModel model) {
        JTable table = new JTable(model);
        initialTableSetting(table);
        return table;
    }

    /** Columns that stay in place, row selection, filled viewport. */
    public static void initialTableSetting(JTable table) {
        table.getTableHeader().setReorderingAllowed(false);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setRowSelectionAllowed(true);
        table.setFillsViewportHeight(true);
    }
}
