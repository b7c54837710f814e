/* Stand-in for the NM client core (host): the slots and ports of the virtual OLT (vOLT) the user may see. */
package com.welmerex.interfaces.bean.volt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VOLTInfoBean {
    private List<Integer> slots = new ArrayList<Integer>();
    private Map<Integer, List<Integer>> portsBySlot = new HashMap<Integer, List<Integer>>();

    public List<Integer> getSlots() { return slots; }
    public void setSlots(List<Integer> slots) { this.slots = slots; }
    public Map<Integer, List<Integer>> getPortsBySlot() { return portsBySlot; }
    public void setPortsBySlot(Map<Integer, List<Integer>> portsBySlot) { this.portsBySlot = portsBySlot; }
}
