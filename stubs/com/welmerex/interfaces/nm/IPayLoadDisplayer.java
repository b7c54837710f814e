/* Stand-in for the NM client core (host): a config page that can show a payload handed over when a business page is located. */
package com.welmerex.interfaces.nm;

public interface IPayLoadDisplayer {
    void showPayLoad(Object payLoad);
}
