/* Stand-in for the NM server: virtual OLT (VOLT) of an NE from its <volt><slot no=".." ports="1,2"/></volt> element in the network data file (a slot without ports holds all its ports). */
package com.welmerex.standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.dom4j.Element;

import com.welmerex.interfaces.IVoltHelper;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.volt.VOLTInfoBean;

public class VoltHelper implements IVoltHelper {

    private final CmStaticDataProvider staticData = new CmStaticDataProvider();
    /** NE id -> VOLT info last read. */
    private final Map<Integer, VOLTInfoBean> cache = new ConcurrentHashMap<Integer, VOLTInfoBean>();

    @Override
    public VOLTInfoBean getVoltInfo(int neId, boolean refresh) {
        VOLTInfoBean info = cache.get(neId);
        if (info == null || refresh) {
            info = readVolt(neId);
            if (info == null) {
                cache.remove(neId);
            } else {
                cache.put(neId, info);
            }
        }
        return info;
    }

    @Override
    public boolean isBusinessVOlt(NEBean ne) {
        if (ne == null || ne.getNeType() == null || !isSupportVolt(ne.getNeType())) {
            return false;
        }
        Element e = NetworkData.get().getNeElement(ne.getObjId());
        return e != null && e.element("volt") != null;
    }

    @Override
    public boolean isSupportVolt(int neType) {
        return staticData.isSupportVolt(neType);
    }

    @Override
    public boolean isContainSlot(VOLTInfoBean voltInfo, int slotNo) {
        return voltInfo != null && voltInfo.getSlots() != null && voltInfo.getSlots().contains(slotNo);
    }

    @Override
    public boolean isContainPort(VOLTInfoBean voltInfo, int slotNo, int portNo) {
        if (!isContainSlot(voltInfo, slotNo)) {
            return false;
        }
        List<Integer> ports = voltInfo.getPortsBySlot() == null ? null : voltInfo.getPortsBySlot().get(slotNo);
        return ports == null || ports.contains(portNo);
    }

    private static VOLTInfoBean readVolt(int neId) {
        Element ne = NetworkData.get().getNeElement(neId);
        Element volt = ne == null ? null : ne.element("volt");
        if (volt == null) {
            return null;
        }
        List<Integer> slots = new ArrayList<Integer>();
        Map<Integer, List<Integer>> ports = new LinkedHashMap<Integer, List<Integer>>();
        for (Element slot : volt.elements("slot")) {
            int no = NetworkData.intAttr(slot, "no", 0);
            slots.add(no);
            if (slot.attributeValue("ports") != null) {
                ports.put(no, ServerSupport.intList(slot.attributeValue("ports")));
            }
        }
        VOLTInfoBean info = new VOLTInfoBean();
        info.setSlots(slots);
        info.setPortsBySlot(ports);
        return info;
    }
}
