/* Stand-in for the NM client core (host): device error of a config command: an int code (0 = success) and a message. */
package com.welmerex.interfaces.bean.biz;

public class ConfigErrorMessage {
    private int errorCode;
    private String errorMsg;

    @Override
    public String toString() {
        return errorCode == 0 ? "OK" : "device error " + errorCode + (errorMsg == null ? "" : ": " + errorMsg);
    }

    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
}
