/* Stand-in for the NM client core (host): the key of a user custom info: user id and function key. */
package com.welmerex.interfaces.nm.usercustominfors.bean;

public class UserCustomInforCondition {
    private int userId;
    private int functionKey;

    public UserCustomInforCondition() {
    }

    public UserCustomInforCondition(int userId, int functionKey) {
        this.userId = userId;
        this.functionKey = functionKey;
    }

    public int getUserId() { return userId; }
    public int getFunctionKey() { return functionKey; }
}
