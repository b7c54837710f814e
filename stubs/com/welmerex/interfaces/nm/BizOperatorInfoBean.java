/* Stand-in for the NM client core (host): what an object-selection dialog for a command may offer. */
package com.welmerex.interfaces.nm;

import java.util.Set;

public class BizOperatorInfoBean {
    private int sourceObjectType;
    private boolean canChooseObject;
    private Set<Integer> boardTypes;

    public void setSourceObjectType(int sourceObjectType) { this.sourceObjectType = sourceObjectType; }
    public void setCanChooseObject(boolean canChooseObject) { this.canChooseObject = canChooseObject; }
    public void setBoardTypes(Set<Integer> boardTypes) { this.boardTypes = boardTypes; }
}
