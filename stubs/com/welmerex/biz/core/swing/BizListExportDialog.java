/* Stand-in for the NM client core (host): dialog that previews a list (JTable) and exports it to a CSV or XLSX file the user picks. */
package com.welmerex.biz.core.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class BizListExportDialog extends JDialog {

    private static final Logger LOGGER = Logger.getLogger(BizListExportDialog.class);
    private static final String CSV = "CSV";
    private static final String XLSX = "XLSX";

    private final JTable table;
    private final JComboBox<String> format = new JComboBox<String>(new String[] {CSV, XLSX});

    /** Opens the dialog (non-modal) over the owner's window, previewing the table. */
    public BizListExportDialog(Component owner, JTable table) {
        super(owner instanceof Window ? (Window) owner
                : owner == null ? null : SwingUtilities.getWindowAncestor(owner), "Export", ModalityType.MODELESS);
        this.table = table;
        JTable preview = new JTable(table.getModel());
        preview.setEnabled(false);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new JLabel("Format:"));
        buttons.add(format);
        buttons.add(new JButton(new AbstractAction("Export...") {
            @Override
            public void actionPerformed(ActionEvent e) {
                chooseAndExport();
            }
        }));
        buttons.add(new JButton(new AbstractAction("Close") {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        }));
        getContentPane().add(new JScrollPane(preview), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(640, 480);
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    private void chooseAndExport() {
        String ext = ((String) format.getSelectedItem()).toLowerCase();
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(new File("export." + ext));
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        if (!file.getName().toLowerCase().endsWith("." + ext)) {
            file = new File(file.getParentFile(), file.getName() + "." + ext);
        }
        try {
            export(table.getModel(), file);
            JOptionPane.showMessageDialog(this, "Exported " + table.getModel().getRowCount() + " rows to " + file);
        } catch (IOException ex) {
            LOGGER.error(ex, ex);
            JOptionPane.showMessageDialog(this, "Export failed: " + ex.getMessage(), "Export",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Writes header and rows of the model to file; ".xlsx" gives a workbook, anything else CSV. */
    public static void export(TableModel model, File file) throws IOException {
        if (file.getName().toLowerCase().endsWith(".xlsx")) {
            exportXlsx(model, file);
        } else {
            exportCsv(model, file);
        }
    }

    private static void exportCsv(TableModel model, File file) throws IOException {
        Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
        try {
            out.write('\uFEFF'); // lets spreadsheet programs detect UTF-8
            for (int c = 0; c < model.getColumnCount(); c++) {
                out.write((c > 0 ? "," : "") + csvField(model.getColumnName(c)));
            }
            out.write("\r\n");
            for (int r = 0; r < model.getRowCount(); r++) {
                for (int c = 0; c < model.getColumnCount(); c++) {
                    out.write((c > 0 ? "," : "") + csvField(model.getValueAt(r, c)));
                }
                out.write("\r\n");
            }
        } finally {
            out.close();
        }
    }

    private static String csvField(Object value) {
        String text = value == null ? "" : value.toString();
        if (text.contains(",") || text.contains("\"") || text.contains("\n") || text.contains("\r")) {
            return "\"" + text.replace("\"", "\"\"") + "\"";
        }
        return text;
    }

    private static void exportXlsx(TableModel model, File file) throws IOException {
        Workbook workbook = new XSSFWorkbook();
        try {
            Sheet sheet = workbook.createSheet("Export");
            CellStyle headStyle = workbook.createCellStyle();
            Font bold = workbook.createFont();
            bold.setBold(true);
            headStyle.setFont(bold);
            Row head = sheet.createRow(0);
            for (int c = 0; c < model.getColumnCount(); c++) {
                Cell cell = head.createCell(c);
                cell.setCellValue(model.getColumnName(c));
                cell.setCellStyle(headStyle);
            }
            for (int r = 0; r < model.getRowCount(); r++) {
                Row row = sheet.createRow(r + 1);
                for (int c = 0; c < model.getColumnCount(); c++) {
                    Object value = model.getValueAt(r, c);
                    Cell cell = row.createCell(c);
                    if (value instanceof Number) {
                        cell.setCellValue(((Number) value).doubleValue());
                    } else {
                        cell.setCellValue(value == null ? "" : value.toString());
                    }
                }
            }
            for (int c = 0; c < model.getColumnCount(); c++) {
                sheet.setColumnWidth(c, 30 * 256);
            }
            OutputStream out = new FileOutputStream(file);
            try {
                workbook.write(out);
            } finally {
                out.close();
            }
        } finally {
            workbook.close();
        }
    }
}
