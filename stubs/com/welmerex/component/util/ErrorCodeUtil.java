/* Stand-in for the NM client core (host): reads server error codes and device error messages, turns them into texts and alerts. */
package com.welmerex.component.util;

import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public final class ErrorCodeUtil {

    private static final Logger LOG = Logger.getLogger(ErrorCodeUtil.class);

    private ErrorCodeUtil() {
    }

    /** A server call succeeded when it returned an error code whose code is 0. */
    public static boolean isSuccess(ErrorCode errorCode) {
        return errorCode != null && errorCode.getCode() == 0;
    }

    /** A device answer succeeded when it carries no error message or one with error code 0. */
    public static boolean isSuccess(ConfigErrorMessage errorMessage) {
        return errorMessage == null || errorMessage.getErrorCode() == 0;
    }

    public static boolean isSuccess(ErrorCode errorCode, ConfigErrorMessage errorMessage) {
        return isSuccess(errorCode) && isSuccess(errorMessage);
    }

    /** Text of a server error code (with its message if any): "Success" for code 0. */
    public static String getErrorCodeMsg(ErrorCode errorCode) {
        if (errorCode == null) {
            return NbBundle.getMessage(ErrorCodeUtil.class, "noResult");
        }
        if (isSuccess(errorCode)) {
            return NbBundle.getMessage(ErrorCodeUtil.class, "success");
        }
        String text = NbBundle.getMessage(ErrorCodeUtil.class, "errorCode", String.valueOf(errorCode.getCode()),
                String.valueOf(errorCode.getType()));
        return withDetail(text, errorCode.getMessage());
    }

    public static String getErrorMsg(ErrorCode errorCode) {
        return getErrorCodeMsg(errorCode);
    }

    /** Text of a device error message: "Success" when there is no error. */
    public static String getErrorMsg(ConfigErrorMessage errorMessage) {
        if (isSuccess(errorMessage)) {
            return NbBundle.getMessage(ErrorCodeUtil.class, "success");
        }
        return errorToString(errorMessage);
    }

    /** The server error if the call failed, else the device error, else "Success". */
    public static String getErrorMsg(ErrorCode errorCode, ConfigErrorMessage errorMessage) {
        if (!isSuccess(errorCode)) {
            return getErrorCodeMsg(errorCode);
        }
        return getErrorMsg(errorMessage);
    }

    /** Text of a device error (code and message); empty when the message holds no error. */
    public static String errorToString(ConfigErrorMessage errorMessage) {
        if (isSuccess(errorMessage)) {
            return "";
        }
        int code = errorMessage.getErrorCode();
        String text = NbBundle.getMessage(ErrorCodeUtil.class, "deviceError", code < 0 ? String.valueOf(code)
                : "0x" + Integer.toHexString(code).toUpperCase() + " (" + code + ")");
        return withDetail(text, errorMessage.getErrorMsg());
    }

    private static String withDetail(String text, String detail) {
        return detail == null || detail.trim().isEmpty() ? text : text + ": " + detail.trim();
    }

    /** Alerts the user with the text of a failed server call. */
    public static void showAlertMsg(ErrorCode errorCode) {
        String msg = getErrorCodeMsg(errorCode);
        LOG.error(msg);
        JideOptionPaneFactory.createMessageDialog(msg, WindowUtil.getCurrentComponent());
    }

    /** Alerts the user with the text of a device error. */
    public static void showAlertDevMsg(ConfigErrorMessage errorMessage) {
        String msg = getErrorMsg(errorMessage);
        LOG.error(msg);
        JideOptionPaneFactory.createMessageDialog(msg, WindowUtil.getCurrentComponent());
    }
}
