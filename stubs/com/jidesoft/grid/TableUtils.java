/* Stand-in for the jide-grids class TableUtils (jide-grids is not served by any registry): only the
   column-width helper the module calls. */
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public final class TableUtils {

    private TableUtils() {
    }

    /**
     * Sets every column's preferred width to the widest of its header and cells. Column i is never
     * narrower than minWidths[i] (when given); with honorPreferredWidth the column's current
     * preferred width is also kept as a lower bound. Returns the widths set.
     */
    public static int[] autoResizeAllColumns(JTable table, int[] minWidths, boolean honorPreferredWidth) {
        TableColumnModel columns = table.getColumnModel();
        int[] widths = new int[columns.getColumnCount()];
        for (int col = 0; col < widths.length; col++) {
            TableColumn column = columns.getColumn(col);
            int width = headerWidth(table, column, col);
            for (int row = 0; row < table.getRowCount(); row++) {
                TableCellRenderer renderer = table.getCellRenderer(row, col);
                if (renderer == null) {
                    continue;
                }
                Component c = table.prepareRenderer(renderer, row, col);
                width = Math.max(width, c.getPreferredSize().width + table.getIntercellSpacing().width + 4);
            }
            if (minWidths != null && col < minWidths.length) {
                width = Math.max(width, minWidths[col]);
            }
            if (honorPreferredWidth) {
                width = Math.max(width, column.getPreferredWidth());
            }
            column.setPreferredWidth(width);
            widths[col] = width;
        }
        return widths;
    }

    private static int headerWidth(JTable table, TableColumn column, int col) {
        JTableHeader header = table.getTableHeader();
        TableCellRenderer renderer = column.getHeaderRenderer();
        if (renderer == null && header != null) {
            renderer = header.getDefaultRenderer();
        }
        if (renderer == null) {
            return 0;
        }
        Component c = renderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, col);
        return c.getPreferredSize().width + 4;
    }
}
