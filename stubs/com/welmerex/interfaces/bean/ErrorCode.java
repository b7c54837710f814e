/* Stand-in for the NM client core (host): result of a server call: error type and code (0 and 0 = success) and a message. */
package com.welmerex.interfaces.bean;

public class ErrorCode implements java.io.Serializable {
    private int type;
    private long code;
    private String message;

    public ErrorCode() {
    }

    public ErrorCode(int type, long code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return type == 0 && code == 0;
    }

    @Override
    public String toString() {
        return isSuccess() ? "OK" : "error " + type + "/" + code + (message == null ? "" : ": " + message);
    }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public long getCode() { return code; }
    public void setCode(long code) { this.code = code; }
    public String getMessage() { return message; }
}
