/* Stand-in for the NM client core (host): shared constants. */
package com.welmerex.component.common;

public final class Const {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private Const() {
    }
}
