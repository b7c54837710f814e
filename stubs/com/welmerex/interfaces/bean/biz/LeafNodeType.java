/* Stand-in for the NM client core (host): object level a config page applies to (NE is the default). */
package com.welmerex.interfaces.bean.biz;

public enum LeafNodeType {
    NE, BOARD
}
