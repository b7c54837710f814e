/* Stand-in for the NM client core (host): static data of a board type. */
package com.welmerex.interfaces.bean.cm;

public class BoardTypeBean {
    private int boardtype;
    private String typeName;
    private int subClass;

    public int getBoardtype() { return boardtype; }
    public void setBoardtype(int boardtype) { this.boardtype = boardtype; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    public int getSubClass() { return subClass; }
    public void setSubClass(int subClass) { this.subClass = subClass; }
}
