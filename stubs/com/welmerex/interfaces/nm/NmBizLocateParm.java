/* Stand-in for the NM client core (host): where to go in a business window: page index, payload, selected object. */
package com.welmerex.interfaces.nm;

import com.welmerex.interfaces.bean.AbstractBean;

public class NmBizLocateParm {
    private int pageIndex;
    private byte[] payLoad;
    private AbstractBean selectedObject;

    public int getPageIndex() { return pageIndex; }
    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }
    public byte[] getPayLoad() { return payLoad; }
    public AbstractBean getSelectedObject() { return selectedObject; }
    public void setSelectedObject(AbstractBean selectedObject) { this.selectedObject = selectedObject; }
}
