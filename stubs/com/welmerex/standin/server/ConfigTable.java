/* Stand-in for the NM server: one config table of an NE (a <config> element of the network data file), rows typed per field type. */
package com.welmerex.standin.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.dom4j.Element;

public final class ConfigTable {

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final int configId;
    private final int objectId;
    private final List<String> fieldNames = new ArrayList<String>();
    private final List<String> fieldTypes = new ArrayList<String>();
    private final List<Element> fieldElements = new ArrayList<Element>();
    private final List<Object[]> rows = new ArrayList<Object[]>();

    /** Reads a <config id=".." object=".."> element: its <field> and <row> children. */
    ConfigTable(Element config) {
        this.configId = NetworkData.intAttr(config, "id", 0);
        this.objectId = NetworkData.intAttr(config, "object", 0);
        for (Element field : config.elements("field")) {
            fieldElements.add(field);
            fieldNames.add(field.attributeValue("name", ""));
            fieldTypes.add(field.attributeValue("type", "string"));
        }
        for (Element row : config.elements("row")) {
            rows.add(parseRow(row.getText()));
        }
    }

    private Object[] parseRow(String text) {
        String[] cells = text.trim().split("\\|", -1);
        Object[] values = new Object[fieldTypes.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = i < cells.length ? convert(fieldTypes.get(i), cells[i].trim()) : null;
        }
        return values;
    }

    /** Converts one cell: int, long, float, double, date (yyyy-MM-dd HH:mm:ss), else string. Empty numbers are null. */
    public static Object convert(String type, String text) {
        String t = type == null ? "string" : type.toLowerCase();
        if (t.equals("string")) {
            return text;
        }
        if (text == null || text.isEmpty()) {
            return null;
        }
        if (t.equals("int")) {
            return Integer.valueOf(text);
        }
        if (t.equals("long")) {
            return Long.valueOf(text);
        }
        if (t.equals("float")) {
            return Float.valueOf(text);
        }
        if (t.equals("double")) {
            return Double.valueOf(text);
        }
        if (t.equals("date")) {
            try {
                return new SimpleDateFormat(DATE_FORMAT).parse(text);
            } catch (ParseException ex) {
                throw new IllegalArgumentException("bad date " + text, ex);
            }
        }
        return text;
    }

    public int getConfigId() {
        return configId;
    }

    /** Object id the table is for; 0 for the NE itself. */
    public int getObjectId() {
        return objectId;
    }

    public List<String> getFieldTypes() {
        return Collections.unmodifiableList(fieldTypes);
    }

    /** The <field> elements, for the optional attributes (ename, default, displayType, hide, select, model). */
    public List<Element> getFieldElements() {
        return Collections.unmodifiableList(fieldElements);
    }

    public List<Object[]> getRows() {
        return Collections.unmodifiableList(rows);
    }
}
