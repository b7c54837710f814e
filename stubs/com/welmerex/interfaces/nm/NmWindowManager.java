/* Stand-in for the NM client core (host): opens one NmFrame per NE and runs the INmWindowLifecycle hooks (Lookup) on open and close. */
package com.welmerex.interfaces.nm;

import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.nm.faced.NmFrame;
import com.welmerex.standin.server.NetworkData;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

public class NmWindowManager {
    private static final Logger LOG = Logger.getLogger(NmWindowManager.class);
    private static final NmWindowManager DEFAULT = new NmWindowManager();

    private final Map<Integer, NmFrame> frames = new ConcurrentHashMap<Integer, NmFrame>();

    public static NmWindowManager getDefault() {
        return DEFAULT;
    }

    /** The open window of the NE, or null. */
    public AbstractNmFrame getNmFrame(int neId) {
        return frames.get(neId);
    }

    private static Collection<? extends INmWindowLifecycle> lifecycles() {
        return Lookup.getDefault().lookupAll(INmWindowLifecycle.class);
    }

    /**
     * Opens the NE's window (or brings the open one to front): onLoadData of every lifecycle, show,
     * then restored. Null when the network data has no such NE. Runs on the event thread.
     */
    public AbstractNmFrame openNmFrame(final int neId) {
        if (!SwingUtilities.isEventDispatchThread()) {
            final AtomicReference<AbstractNmFrame> result = new AtomicReference<AbstractNmFrame>();
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        result.set(openNmFrame(neId));
                    }
                });
            } catch (Exception ex) {
                throw new IllegalStateException("opening NE window " + neId + " failed", ex);
            }
            return result.get();
        }
        NmFrame frame = frames.get(neId);
        if (frame != null) {
            frame.toFront();
            return frame;
        }
        NEBean ne = NetworkData.get().getNe(neId);
        if (ne == null) {
            LOG.warn("no NE " + neId + " in the network data");
            return null;
        }
        frame = new NmFrame(ne);
        frames.put(neId, frame);
        Collection<? extends INmWindowLifecycle> hooks = lifecycles();
        frame.loadData(hooks);
        frame.setLocationByPlatform(true);
        frame.setVisible(true);
        frame.restored(hooks);
        return frame;
    }

    /** Closes the NE's window unless a lifecycle's onClosing refuses; true when it is closed. */
    public boolean closeNmFrame(int neId) {
        NmFrame frame = frames.get(neId);
        if (frame == null) {
            return true;
        }
        if (frame.close(lifecycles())) {
            frames.remove(neId);
            return true;
        }
        return false;
    }
}
