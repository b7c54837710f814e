/* Stand-in for the NM client core (host): turns a stored config value into the text a table cell shows. */
package com.welmerex.interfaces.table;

public abstract class AbstractCellModel {
}
