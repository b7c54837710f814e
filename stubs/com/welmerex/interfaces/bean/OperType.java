/* Stand-in for the NM client core (host): last operation done on an object bean. */
package com.welmerex.interfaces.bean;

public enum OperType {
    update
}
