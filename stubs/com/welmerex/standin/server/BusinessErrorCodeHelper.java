/* Stand-in for the NM server: per-NE business error code texts; loads them for NEs of the network data file and remembers which NEs are loaded. */
package com.welmerex.standin.server;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.biz.IBusinessErrorCodeHelper;

public class BusinessErrorCodeHelper implements IBusinessErrorCodeHelper {

    private final Set<Integer> loaded = ConcurrentHashMap.<Integer>newKeySet();

    @Override
    public ErrorCode loadNeErrorProtocol(int neId) {
        if (NetworkData.get().getNe(neId) == null) {
            return ServerSupport.error(1, "no NE " + neId);
        }
        loaded.add(neId);
        return ServerSupport.ok();
    }

    @Override
    public ErrorCode removeNeErrorProtocol(int neId) {
        return loaded.remove(neId) ? ServerSupport.ok()
                : ServerSupport.error(3, "error codes of NE " + neId + " not loaded");
    }

    public boolean isLoaded(int neId) {
        return loaded.contains(neId);
    }
}
