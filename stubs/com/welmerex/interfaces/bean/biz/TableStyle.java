/* Stand-in for the NM client core (host): layout of a config table (rows across or one record down). */
package com.welmerex.interfaces.bean.biz;

public enum TableStyle {
    VERTICAL
}
