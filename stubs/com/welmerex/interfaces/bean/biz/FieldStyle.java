/* Stand-in for the NM client core (host): how a config field is shown. */
package com.welmerex.interfaces.bean.biz;

public enum FieldStyle {
    STRING
}
