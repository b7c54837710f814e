/* Stand-in for the NM server: per-NE protocol data; loads it for NEs of the network data file and remembers which NEs are loaded. */
package com.welmerex.standin.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.welmerex.interfaces.anm.biz.IPBProtocolDataProvider;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.NEBean;

public class PBProtocolDataProvider implements IPBProtocolDataProvider {

    /** NE id -> NE type of the loaded protocol. */
    private final Map<Integer, Integer> loaded = new ConcurrentHashMap<Integer, Integer>();

    @Override
    public ErrorCode loadNeProtocol(int neId, int neType) {
        NEBean ne = NetworkData.get().getNe(neId);
        if (ne == null) {
            return ServerSupport.error(1, "no NE " + neId);
        }
        if (ne.getNeType() != null && ne.getNeType().intValue() != neType) {
            return ServerSupport.error(2, "NE " + neId + " has type " + ne.getNeType() + ", not " + neType);
        }
        loaded.put(neId, neType);
        return ServerSupport.ok();
    }

    @Override
    public ErrorCode removeNeProtocol(int neId) {
        return loaded.remove(neId) == null ? ServerSupport.error(3, "protocol of NE " + neId + " not loaded")
                : ServerSupport.ok();
    }

    public boolean isLoaded(int neId) {
        return loaded.containsKey(neId);
    }
}
