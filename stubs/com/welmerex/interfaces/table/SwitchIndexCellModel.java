/* Stand-in for the NM client core (host): cell model of a switch interface index, index = slot * 1000 + port, shown as "slot/port". */
package com.welmerex.interfaces.table;

public class SwitchIndexCellModel extends AbstractCellModel {
    private final InterfaceInfo interfaceInfo = new InterfaceInfo();

    /** The last decoded index (slot, port) and the NE type it belongs to. */
    public InterfaceInfo getInterfaceInfo() {
        return interfaceInfo;
    }

    /** Decodes the index into the interface info and returns "slot/port"; a negative index gives "". */
    public String getInterfaceStr(int index) {
        if (index < 0) {
            return "";
        }
        interfaceInfo.setSlot(index / 1000);
        interfaceInfo.setPort(index % 1000);
        return interfaceInfo.getSlot() + "/" + interfaceInfo.getPort();
    }

    public static class InterfaceInfo {
        private int neType;
        private long slot;
        private long port;

        public void setNeType(int neType) { this.neType = neType; }
        public long getSlot() { return slot; }
        public void setSlot(long slot) { this.slot = slot; }
        public long getPort() { return port; }
        public void setPort(long port) { this.port = port; }
    }
}
