/* Stand-in for the NM client core (host): a slot of a shelf: its current board, default and supported boards. */
package com.welmerex.interfaces.bean.cm;

import com.welmerex.interfaces.bean.AbstractBean;
import java.util.ArrayList;
import java.util.List;

public class SlotBean extends AbstractBean {
    private int shelfId;
    private int slotno;
    private int defaultBoardType;
    private BoardBean currentBoardBean;
    private List<BoardBean> supportBoards = new ArrayList<BoardBean>();

    public int getShelfId() { return shelfId; }
    public void setShelfId(int shelfId) { this.shelfId = shelfId; }
    public int getSlotno() { return slotno; }
    public void setSlotno(int slotno) { this.slotno = slotno; }
    public int getDefaultBoardType() { return defaultBoardType; }
    public void setDefaultBoardType(int defaultBoardType) { this.defaultBoardType = defaultBoardType; }
    public BoardBean getCurrentBoardBean() { return currentBoardBean; }
    public void setCurrentBoardBean(BoardBean currentBoardBean) { this.currentBoardBean = currentBoardBean; }
    public List<BoardBean> getSupportBoards() { return supportBoards; }
    public void setSupportBoards(List<BoardBean> supportBoards) { this.supportBoards = supportBoards; }
}
