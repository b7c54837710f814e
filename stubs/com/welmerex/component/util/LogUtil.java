/* Stand-in for the NM client core (host): the client's log calls, written to log4j. */
package com.welmerex.component.util;

import org.apache.log4j.Logger;

public final class LogUtil {

    private LogUtil() {
    }

    public static void error(Throwable t) {
        Logger.getLogger(callerClass()).error(t.getMessage(), t);
    }

    public static void log(Class<?> clazz, String message) {
        Logger.getLogger(clazz).info(message);
    }

    /** Name of the class that called LogUtil, so the log line names its source. */
    private static String callerClass() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        return stack.length > 2 ? stack[2].getClassName() : LogUtil.class.getName();
    }
}
