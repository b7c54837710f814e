/* Stand-in for the NM client core (host): a window with a help topic; the module implements it. */
package com.welmerex.interfaces.help;

public interface IHelperAction {
    String getHelp();
}
