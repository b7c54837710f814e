/* Stand-in for the NM client core (host): a command group (menu folder) of the catalogue. */
package com.welmerex.interfaces.anm.operationtree;

public class CmdGroupBean {
    private int id;
    private String name;
    private int parentId;
    private int position;

    @Override
    public String toString() {
        return name;
    }


    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getParentId() { return parentId; }
    public void setParentId(int parentId) { this.parentId = parentId; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
}
