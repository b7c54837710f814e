/* Stand-in for the NM client core (host): thrown when a server call failed in transport. */
package com.welmerex.interfaces.exception;

public class IceException extends Exception {
    public IceException(String message) {
        super(message);
    }
}
