/*
 * Base window for device business modules that reads a global "saved config" switch once, at
 * construction, and exposes it to subclasses. The refresh and change hooks required by the
 * interface do nothing here and may be overridden.
 */
package com.welmerex.nm.anm.faced;

import com.welmerex.component.systemparam.SystemGlobalParamManager;
import com.welmerex.interfaces.anm.syncmdsavedcfg.IRefreshSavedConfig;

import org.openide.windows.TopComponent;

/**
 * 设备业务模块基窗口类。
 */
public abstract class NeBizCfgBaseTopComponent extends TopComponent implements IRefreshSavedConfig {
    /** 业务模块标注或清除已保存配置的总开关的状态。 */
    private final boolean cmdSavedConfigSwitchState;

    /** 构造方法。 */
    public NeBizCfgBaseTopComponent() {
        final String cmdSavedConfigParam =
                SystemGlobalParamManager.getInstance().getSystemGlobalParam(
                        "CMD_SAVEDCONFIG_PARAM_STATE");
        // Boolean.valueOf yields true only for "true" in any letter case, so a missing (null) or
        // other value turns the switch off.
        cmdSavedConfigSwitchState = Boolean.valueOf(cmdSavedConfigParam);
    }

    /** 刷新已保存配置，默认空实现。 */
    @Override
    public void refreshCmdSavedConfig() {

    }

    /** 已保存配置状态变化的处理，默认空实现。 */
    @Override
    public void cmdSavedConfigChanged() {

    }

    /**
     * 各业务配置面板标注或清除已保存配置的总开关的状态。
     * @return 业务配置面板标注或清除已保存配置的总开关的状态
     */
    public final boolean getCmdSavedConfigSwitchState() {
        return cmdSavedConfigSwitchState;
    }

}
