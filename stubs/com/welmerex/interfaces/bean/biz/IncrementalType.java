/* Stand-in for the NM client core (host): whether a config page may be written incrementally. */
package com.welmerex.interfaces.bean.biz;

public enum IncrementalType {
    ALL_DATA, UNAVAILABLE
}
