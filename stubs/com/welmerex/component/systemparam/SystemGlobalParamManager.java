/* Stand-in for the NM client core (host): the client's global parameters - values set at run time, else the <param> values of the network data file. */
package com.welmerex.component.systemparam;

import com.welmerex.standin.server.NetworkData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SystemGlobalParamManager {

    private static final SystemGlobalParamManager INSTANCE = new SystemGlobalParamManager();

    private final Map<String, String> overrides = new ConcurrentHashMap<String, String>();

    private SystemGlobalParamManager() {
    }

    public static SystemGlobalParamManager getInstance() {
        return INSTANCE;
    }

    /** The value put for key, else the network data file's param of that key; null if neither. */
    public String getSystemGlobalParam(String key) {
        String value = overrides.get(key);
        return value != null ? value : NetworkData.get().getParam(key);
    }

    /** Sets (or, with a null value, removes) the run-time value of key. */
    public void putSystemGlobalParamOverride(String key, String value) {
        if (value == null) {
            overrides.remove(key);
        } else {
            overrides.put(key, value);
        }
    }
}
