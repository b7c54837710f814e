/* Stand-in for the NM client core (host): thrown when the user lacks the permission for an operation. */
package com.welmerex.interfaces.exception;

public class NoPermissionException extends Exception {
}
