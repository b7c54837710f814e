/* Stand-in for the NM client core (host): a shelf of an NE and its slots. */
package com.welmerex.interfaces.bean.cm;

import com.welmerex.interfaces.bean.AbstractBean;
import java.util.ArrayList;
import java.util.List;

public class ShelfBean extends AbstractBean {
    private int shelfType;
    private int sheflNo;
    private List<SlotBean> slotBeans = new ArrayList<SlotBean>();

    public int getShelfType() { return shelfType; }
    public void setShelfType(int shelfType) { this.shelfType = shelfType; }
    public int getSheflNo() { return sheflNo; }
    public void setSheflNo(int sheflNo) { this.sheflNo = sheflNo; }
    public List<SlotBean> getSlotBeans() { return slotBeans; }
    public void setSlotBeans(List<SlotBean> slotBeans) { this.slotBeans = slotBeans; }
}
