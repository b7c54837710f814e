/* Stand-in for the NM client core (host): what an object-selection dialog for a command may offer. */
package com.welmerex.interfaces.nm;

import java.util.Set;

public class BizOperatorInfoBean {
    private int neId;
    private int sourceObjectType;
    private boolean canChooseObject;
    private Set<Integer> boardTypes;

    public int getNeId() { return neId; }
    public void setNeId(int neId) { this.neId = neId; }
    public int getSourceObjectType() { return sourceObjectType; }
    public void setSourceObjectType(int sourceObjectType) { this.sourceObjectType = sourceObjectType; }
    public boolean isCanChooseObject() { return canChooseObject; }
    public void setCanChooseObject(boolean canChooseObject) { this.canChooseObject = canChooseObject; }
    public Set<Integer> getBoardTypes() { return boardTypes; }
    public void setBoardTypes(Set<Integer> boardTypes) { this.boardTypes = boardTypes; }
}
