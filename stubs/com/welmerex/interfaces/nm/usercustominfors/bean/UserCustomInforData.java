/* Stand-in for the NM client core (host): one user custom info: its key and its byte content. */
package com.welmerex.interfaces.nm.usercustominfors.bean;

public class UserCustomInforData {
    private UserCustomInforCondition condition;
    private byte[] userCustomInforDataContent;

    public UserCustomInforData() {
    }

    public UserCustomInforData(UserCustomInforCondition condition, byte[] content) {
        this.condition = condition;
        this.userCustomInforDataContent = content;
    }

    public UserCustomInforCondition getCondition() { return condition; }
    public byte[] getUserCustomInforDataContent() { return userCustomInforDataContent; }
}
