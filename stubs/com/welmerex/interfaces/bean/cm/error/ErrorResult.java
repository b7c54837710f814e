/* Stand-in for the NM client core (host): result of a device-management write: error code and message. */
package com.welmerex.interfaces.bean.cm.error;

import com.welmerex.interfaces.bean.ErrorCode;

public class ErrorResult {
    private ErrorCode errorCode = new ErrorCode();
    private String message;

    public ErrorResult() {
    }

    public ErrorResult(ErrorCode errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public ErrorCode getErrorCode() { return errorCode; }
    public String getMessage() { return message; }
}
