/* Stand-in for the NM client core (host): display attributes of a field (value range text). */
package com.welmerex.interfaces.bean.biz;

public class FieldAttribute {
    private String rangeStr;

    public void setRangeStr(String rangeStr) { this.rangeStr = rangeStr; }
}
