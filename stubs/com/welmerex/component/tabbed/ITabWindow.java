/* Stand-in for the NM client core (host): a page shown as a tab; told when it is opened in its tab. */
package com.welmerex.component.tabbed;

public interface ITabWindow {

    void componentOpened();
}
