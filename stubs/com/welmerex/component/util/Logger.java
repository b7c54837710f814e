/* Stand-in for the NM client core (host): the client's logger type, backed by log4j. */
package com.welmerex.component.util;

public final class Logger {

    private final org.apache.log4j.Logger delegate;

    private Logger(org.apache.log4j.Logger delegate) {
        this.delegate = delegate;
    }

    public static Logger getLogger(Class<?> clazz) {
        return new Logger(org.apache.log4j.Logger.getLogger(clazz));
    }

    public void error(Object message) {
        delegate.error(message);
    }

    public void error(Object message, Throwable t) {
        delegate.error(message, t);
    }
}
