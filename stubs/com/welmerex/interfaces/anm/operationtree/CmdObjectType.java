/* Stand-in for the NM client core (host): kind of object a command reference applies to (XML "type" attribute: ne, board or port). */
package com.welmerex.interfaces.anm.operationtree;

public enum CmdObjectType {
    NE, BOARD, PORT;

    /** The type named by the text, ignoring case; null when the text names none. */
    public static CmdObjectType getCmdObjectType(String text) {
        if (text != null) {
            for (CmdObjectType type : values()) {
                if (type.name().equalsIgnoreCase(text.trim())) {
                    return type;
                }
            }
        }
        return null;
    }
}
