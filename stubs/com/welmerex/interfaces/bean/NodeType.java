/* Stand-in for the NM client core (host): kind of object a status or flag belongs to. */
package com.welmerex.interfaces.bean;

public enum NodeType {
    BOARD, PORT
}
