/* Stand-in for the NM client core (host): starts the host on a network data file and opens the window of one NE. */
package com.welmerex.standin.host;

import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.standin.server.NetworkData;

import java.io.File;
import java.util.List;

/**
 * java -Danm.network=FILE -Danm.ne=NE_ID com.welmerex.standin.host.Launcher
 * (both optional: the demo network and its first NE by default).
 */
public final class Launcher {
    /** System property naming the NE id whose window opens. */
    public static final String NE_PROPERTY = "anm.ne";

    private Launcher() {
    }

    public static void main(String[] args) {
        NetworkData data = NetworkData.get();
        data.watchFile();
        String ne = System.getProperty(NE_PROPERTY);
        int neId = ne == null || ne.trim().isEmpty() ? firstNe(data) : Integer.parseInt(ne.trim());
        AbstractNmFrame frame = NmWindowManager.getDefault().openNmFrame(neId);
        if (frame == null) {
            System.err.println("no NE " + neId + " in the network data");
            System.exit(1);
        }
    }

    private static int firstNe(NetworkData data) {
        List<NEBean> nes = data.getNes();
        if (nes.isEmpty()) {
            throw new IllegalStateException("the network data has no NE");
        }
        return nes.get(0).getObjId();
    }

    /** Loads the file (null: keep the current data) and opens the window of the NE (null: the first NE). */
    public static AbstractNmFrame openNe(File networkFile, Integer neId) {
        NetworkData data = networkFile == null ? NetworkData.get() : NetworkData.load(networkFile);
        return NmWindowManager.getDefault().openNmFrame(neId == null ? firstNe(data) : neId);
    }
}
