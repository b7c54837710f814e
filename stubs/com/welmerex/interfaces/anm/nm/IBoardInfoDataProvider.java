/* Stand-in for the NM client core (host): rows of the board info tab for one board; the module implements it. */
package com.welmerex.interfaces.anm.nm;

import java.util.List;

public interface IBoardInfoDataProvider {
    List<BoardInfoDataBean> query();

    boolean isAvailable();
}
