/* Stand-in for the NM client core (host): queries the nested table of a board info row; the module implements it. */
package com.welmerex.interfaces.anm.nm;

public interface ITableDataQuerier {
    boolean query(BoardInfoDataBean boardInfo);
}
