/* Stand-in for the NM client core (host): a window bound to one device object (ICloseBizTcHelper decides whether it closes when that object is replaced). */
package com.welmerex.interfaces.nm;

public interface IObjectProvider {
    String getObjId();

    String getObjDescription();
}
