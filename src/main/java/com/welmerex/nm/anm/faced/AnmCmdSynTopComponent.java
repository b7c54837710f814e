/*
 * Base window for command-synchronisation views. It reads the global CMD_SAVEDCONFIG_PARAM_STATE
 * parameter once, when it is built, and exposes it through a final getter. Both refresh callbacks
 * are empty here.
 */
package com.welmerex.nm.anm.faced;

import com.welmerex.component.systemparam.SystemGlobalParamManager;
import com.welmerex.interfaces.anm.syncmdsavedcfg.IRefreshSavedConfig;

import org.openide.windows.TopComponent;

@SuppressWarnings("serial")
public abstract class AnmCmdSynTopComponent extends TopComponent implements IRefreshSavedConfig {

	private final boolean cmdSavedConfigSwitchState;

	public AnmCmdSynTopComponent() {
		super();
		String cmdSavedConfigParam = SystemGlobalParamManager.getInstance().getSystemGlobalParam(
				"CMD_SAVEDCONFIG_PARAM_STATE");
		// Boolean.valueOf gives true only for "true" in any case, and false for null or any other
		// text. The value is fixed for the component's lifetime.
		cmdSavedConfigSwitchState = Boolean.valueOf(cmdSavedConfigParam);
	}

	@Override
	public void refreshCmdSavedConfig() {

	}

	@Override
	public void cmdSavedConfigChanged() {

	}

	public final boolean getCmdSavedConfigSwitchState() {
		return this.cmdSavedConfigSwitchState;
	}

}
