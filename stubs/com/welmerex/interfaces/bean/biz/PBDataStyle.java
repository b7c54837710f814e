/* Stand-in for the NM client core (host): value type of a config field; NodeDataBean keeps its ordinal (module code passes 4 for text). */
package com.welmerex.interfaces.bean.biz;

public enum PBDataStyle {
    BOOLVALUE, INTVALUE, LONGVALUE, DOUBLEVALUE, STRVALUE
}
