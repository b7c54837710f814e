/* Stand-in for the NM client core (host): extension point that may change the port lamp status shown for a board type and port. */
package com.welmerex.interfaces.nm;

public interface IPortLampExtralHandle {
    boolean needHandle(int boardType, int portNo);

    int getPortStatus(int boardType, int portNo, int portStatus);
}
