/* Stand-in for the NM client core (host): thrown when a server query failed. */
package com.welmerex.interfaces.exception;

public class QueryException extends Exception {
    public QueryException(String message) {
        super(message);
    }
}
