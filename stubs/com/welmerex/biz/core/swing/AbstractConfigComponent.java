/* Stand-in for the NM client core (host): base of the config page windows: reads its BusinessDataBox in the background and shows it; saved-config refresh hooks. */
package com.welmerex.biz.core.swing;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.ConfiguraController;
import com.welmerex.component.systemparam.SystemGlobalParamManager;
import com.welmerex.component.tabbed.ITabWindow;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.syncmdsavedcfg.IRefreshSavedConfig;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;

import java.awt.BorderLayout;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import javax.swing.JLabel;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.openide.windows.TopComponent;

public abstract class AbstractConfigComponent extends TopComponent implements IRefreshSavedConfig, ITabWindow {

    private static final Logger LOGGER = Logger.getLogger(AbstractConfigComponent.class);

    private final boolean cmdSavedConfigSwitchState;
    private final ConfigOperationBuilder operactionBuilder = new ConfigOperationBuilder();
    /** One line under the data: read state, errors, saved-config notice. */
    protected final JLabel statusLabel = new JLabel(" ");

    private BusinessDataBox dataBox;
    private boolean loaded;

    /** A container without data of its own (e.g. the multi-page window). */
    protected AbstractConfigComponent() {
        this(null);
    }

    protected AbstractConfigComponent(BusinessDataBox dataBox) {
        this.dataBox = dataBox;
        // read once, like the module's own business windows do
        cmdSavedConfigSwitchState = Boolean.valueOf(SystemGlobalParamManager.getInstance().getSystemGlobalParam(
                "CMD_SAVEDCONFIG_PARAM_STATE"));
        if (dataBox != null) {
            setLayout(new BorderLayout());
            add(operactionBuilder.buildToolBar(this), BorderLayout.NORTH);
            add(statusLabel, BorderLayout.SOUTH);
            if (dataBox.getBusiness() != null) {
                setName(dataBox.getBusiness().getConfigName());
            }
        }
    }

    public BusinessDataBox getDataBox() {
        return dataBox;
    }

    /** Switches to another page/object; the next initData or refresh shows it. */
    public void setDataBox(BusinessDataBox dataBox) {
        this.dataBox = dataBox;
    }

    public BusinessBean getBusinessBean() {
        return dataBox == null ? null : dataBox.getBusiness();
    }

    public ConfigOperationBuilder getOperactionBuilder() {
        return operactionBuilder;
    }

    public final boolean getCmdSavedConfigSwitchState() {
        return cmdSavedConfigSwitchState;
    }

    /** Shows the page's columns, with the rows of the box when withRows (after a good read). */
    protected abstract void showData(boolean withRows);

    /** Reads the page from the device in the background, then shows it. */
    public void refresh() {
        final BusinessDataBox box = dataBox;
        if (box == null) {
            return;
        }
        loaded = true;
        statusLabel.setText("...");
        new SwingWorker<String, Void>() {
            @Override
            protected String doInBackground() {
                return read(box);
            }

            @Override
            protected void done() {
                String message;
                try {
                    message = get();
                } catch (InterruptedException ex) {
                    message = ex.toString();
                } catch (ExecutionException ex) {
                    LOGGER.error(ex, ex);
                    message = String.valueOf(ex.getCause());
                }
                if (box == dataBox) {
                    showData(message != null && message.isEmpty());
                    statusLabel.setText(message == null || message.isEmpty() ? " " : message);
                }
            }
        }.execute();
    }

    /** One read of the box; returns "" on success, else the error text. */
    static String read(BusinessDataBox box) {
        ConfiguraController controller = box.getController();
        controller.initQueryData(box.getPageData(), box.getPageElement());
        if (!controller.preHandle() || !controller.beforeRead(true)) {
            return "no such config page: " + box.getBusiness().getConfigID();
        }
        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        ErrorCode errorCode = controller.initDeviceConfiguration(box.getPageData(), box.getPageElement(),
                ClientInfoFactory.create(0), errorMessage);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            return ErrorCodeUtil.getErrorCodeMsg(errorCode);
        }
        if (!ErrorCodeUtil.isSuccess(errorMessage)) {
            return ErrorCodeUtil.getErrorMsg(errorMessage);
        }
        controller.updateData();
        return "";
    }

    /** Column title of a field in the current language. */
    protected static String fieldTitle(FieldElement field) {
        boolean chinese = Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
        String name = chinese ? field.getName() : field.getEName();
        return name == null || name.isEmpty() ? field.getName() : name;
    }

    /** Loads the data the first time the window is opened or shown. */
    @Override
    public void componentOpened() {
        if (!loaded && dataBox != null) {
            refresh();
        }
    }

    @Override
    public void addNotify() {
        super.addNotify();
        componentOpened();
    }

    /** The saved configuration of the NE changed: the data shown is stale until the next refresh. */
    @Override
    public void cmdSavedConfigChanged() {
        statusLabel.setText(getName() + ": configuration changed, refresh pending");
    }

    /** Reloads the page (tab switch or saved-config change). */
    @Override
    public void refreshCmdSavedConfig() {
        refresh();
    }
}
