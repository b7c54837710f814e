/* Stand-in for the NM client core (host): factory of board info providers, looked up with lookupAll; the module implements it. */
package com.welmerex.interfaces.anm.nm;

import com.welmerex.interfaces.bean.cm.BoardBean;

public interface IBoardInfoProviderFactory {
    IBoardInfoDataProvider createDataProvider(BoardBean board);

    String getFactoryTitle();
}
