/* Stand-in for the NM client core (host): the 15-minute periods a PM query covers. */
package com.welmerex.interfaces.bean.pm;

public class Pm15mTaskInfo {
    private int[] timeMarks;

    public void setTimeMarks(int[] timeMarks) { this.timeMarks = timeMarks; }
}
