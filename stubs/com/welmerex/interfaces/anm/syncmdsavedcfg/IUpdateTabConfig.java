/* Stand-in for the NM client core (host): a config tab that updates relative config when selected. */
package com.welmerex.interfaces.anm.syncmdsavedcfg;

public interface IUpdateTabConfig {
    boolean neddUpdateConfig();

    void updateRelativeConfig();
}
