/* Stand-in for the NM client core (host): board classification over the static data service, and the latest alarm lamp per object. */
package com.welmerex.component.util;

import com.welmerex.interfaces.bean.am.AlmLampBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.openide.util.Lookup;

public final class CoreUtils {

    private static final Map<Integer, AlmLampBean> LAMPS = new ConcurrentHashMap<Integer, AlmLampBean>();

    private CoreUtils() {
    }

    public static ICmStaticDataProvider getICmStaticDataProvider() {
        return Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    }

    /** Uplink boards are the interface boards. */
    public static boolean isUplinkBoard(int boardType) {
        ICmStaticDataProvider p = getICmStaticDataProvider();
        return p != null && p.isInterfaceBoard(boardType);
    }

    /** Ethernet boards: the interface (GE/10GE uplink) boards. */
    public static boolean isEthernetBoard(int boardType) {
        return isUplinkBoard(boardType);
    }

    /** MSAN boards: business boards that are neither PON nor interface boards (voice, xDSL ...). */
    public static boolean isMsanBoard(int boardType) {
        ICmStaticDataProvider p = getICmStaticDataProvider();
        return p != null && p.isBusinessBoard(boardType) && !p.isPonBoard(boardType) && !p.isInterfaceBoard(boardType);
    }

    /** The latest alarm lamp recorded for the object; a lamp with no alarm if none was recorded. */
    public static AlmLampBean getAlmLampBean(int objId) {
        AlmLampBean bean = LAMPS.get(objId);
        return bean != null ? bean : new AlmLampBean();
    }

    /** Records the object's alarm lamp; the host's alarm lamp source calls this before it notifies the lamp listeners. */
    public static void setAlmLampBean(int objId, AlmLampBean bean) {
        if (bean == null) {
            LAMPS.remove(objId);
        } else {
            LAMPS.put(objId, bean);
        }
    }
}
