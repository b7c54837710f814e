/* Stand-in for the NM client core (host): cell model of a select field: stored value -> option text. */
package com.welmerex.interfaces.table;

import java.util.LinkedHashMap;
import java.util.Map;

public class SelectCellModel extends AbstractCellModel {
    private final Map<String, String> options = new LinkedHashMap<String, String>();

    public void addOption(Object value, String text) {
        options.put(String.valueOf(value), text);
    }

    /** Option text of the value; a value with no option shows as itself, null as "". */
    public String getShowString(Object value) {
        if (value == null) {
            return "";
        }
        String text = options.get(String.valueOf(value));
        return text != null ? text : String.valueOf(value);
    }
}
