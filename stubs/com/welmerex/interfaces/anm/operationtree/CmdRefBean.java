/* Stand-in for the NM client core (host): a reference target: the id it maps to and its NE-type and command limits. */
package com.welmerex.interfaces.anm.operationtree;

import java.util.List;

public class CmdRefBean {
    private int id;
    private List<Integer> includeNeTypes;
    private List<Integer> excludeNeTypes;
    private List<Long> excludeCommands;

    public void setId(int id) { this.id = id; }
    public List<Integer> getIncludeNeTypes() { return includeNeTypes; }
    public void setIncludeNeTypes(List<Integer> includeNeTypes) { this.includeNeTypes = includeNeTypes; }
    public List<Integer> getExcludeNeTypes() { return excludeNeTypes; }
    public void setExcludeNeTypes(List<Integer> excludeNeTypes) { this.excludeNeTypes = excludeNeTypes; }
    public List<Long> getExcludeCommands() { return excludeCommands; }
    public void setExcludeCommands(List<Long> excludeCommands) { this.excludeCommands = excludeCommands; }
}
