/* Stand-in for the NM client core (host): a window that reloads its config when the saved config changes; the module implements it. */
package com.welmerex.interfaces.anm.syncmdsavedcfg;

public interface IRefreshSavedConfig {
    /** Marks the config as changed (reloaded when shown). */
    void cmdSavedConfigChanged();

    /** Reloads the config now if it was marked changed. */
    void refreshCmdSavedConfig();
}
