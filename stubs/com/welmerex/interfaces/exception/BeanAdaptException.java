/* Stand-in for the NM client core (host): thrown (unchecked) when a bean could not be built from server data. */
package com.welmerex.interfaces.exception;

public class BeanAdaptException extends RuntimeException {
}
