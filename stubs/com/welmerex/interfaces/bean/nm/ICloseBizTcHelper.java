/* Stand-in for the NM client core (host): asked by the NM frame whether an open business window must close when a board is replaced. */
package com.welmerex.interfaces.bean.nm;

import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.nm.IObjectProvider;

public interface ICloseBizTcHelper {
    /** True when the window showing an object must close because the board in its slot became newBean. */
    boolean needClose(IObjectProvider component, BoardBean newBean);
}
