/*
 * Adds the selected command to, or removes it from, the custom command list kept by
 * ICommonServiceDataProvider, as a menu action on an operation tree. initFields decides between
 * SET and CANCEL by asking the provider whether the command is already custom, sets the menu label
 * to match, and records the text of a selected leaf node. actionPerformed then makes the add or
 * delete call in a SwingWorker off the event thread. In done() it refreshes the trees of open
 * OnuCommonServiceComponent instances and shows a message dialog, or shows a failure dialog
 * instead.
 */
package com.welmerex.nm.anm.commonservice;

import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.biz.ICommonServiceDataProvider;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.nm.anm.actions.AbstractOperationTreeAction;
import com.welmerex.nm.anm.faced.BizBaseTopComponent;
import com.welmerex.nm.anm.faced.OntBizCfgTopComponent;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

/**
 * Set common service action.
 */
public class SetCommonServiceAction extends AbstractOperationTreeAction {

    private final Logger logger = Logger.getLogger(this.getClass());
    private final ResourceBundle resource = ResourceManager.getBundle(SetCommonServiceAction.class);
    /**
     * The one provider used for every custom/default check and for the add and delete calls.
     */
    private final ICommonServiceDataProvider provider = Lookup.getDefault().lookup(
            ICommonServiceDataProvider.class);

    /**
     * Starts as SET with an empty name, and keeps those values whenever initFields sees a
     * non-positive command id. In that case the tips replace {name} with an empty string.
     */
    private ActionType actionType = ActionType.SET;
    private String actionName = "";
    /**
     * Stays null unless the selected node is a leaf, and the tips then leave out the bracketed
     * prefix.
     */
    private String commandName = null;

    @Override
    public Boolean available() {
        // Returns null rather than asking the superclass when the component is not an
        // OntBizCfgTopComponent, when the command id is not positive, or when the command is a
        // default one. Only ordinary commands reach super.available().
        if (!(this.serviceConfigComponent instanceof OntBizCfgTopComponent)) {
            return null;
        }
        long commandId = this.getCommandId();
        if (commandId <= 0) {
            return null;
        }

        if (this.provider.isDefaultCommand(commandId)) {
            return null;
        }
        return super.available();
    }

    @Override
    protected void initFields(Lookup context) {
        // The superclass runs first, so getCommandId() and selectedNode below are read after the
        // base initialisation for this context.
        super.initFields(context);

        long commandId = this.getCommandId();

        if (commandId > 0) {
            // Depends on different command types, and then init some fields
            if (this.provider.isCustomCommand(commandId)) {
                // A command that is already custom can only be removed, so the next click cancels
                // it and the label says so; any other command gets SET.
                this.actionType = ActionType.CANCEL;
                this.actionName = this.resource.getString("CancelCommonService");
            } else {
                this.actionType = ActionType.SET;
                this.actionName = this.resource.getString("SetCommonService");
            }
            // Pushes the chosen label into the action's NAME so the menu shows "set" or "cancel".
            this.putValue(NAME, this.actionName);
        }
        if ((this.selectedNode != null) && this.selectedNode.isLeaf()) {
            this.commandName = this.selectedNode.toString();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // When user click [Set/Cancel Common Service] menu item then execute
        // the following code.
        new SwingWorker<ErrorCode, Void>() {

            @Override
            protected ErrorCode doInBackground() throws Exception {
                // actionType is read on the worker thread when the task starts, and the command id
                // is looked up again at that point.
                if (SetCommonServiceAction.this.actionType == ActionType.SET) {
                    return SetCommonServiceAction.this.provider
                            .addCustomCommand(SetCommonServiceAction.this.getCommandId());
                } else {
                    return SetCommonServiceAction.this.provider
                            .deleteCustomCommand(SetCommonServiceAction.this.getCommandId());
                }
            }

            @Override
            protected void done() {
                try {
                    // get() returns the provider's ErrorCode. An exception thrown in
                    // doInBackground comes back wrapped in ExecutionException and lands in the
                    // catch below.
                    ErrorCode errorCode = this.get();
                    if (ErrorCodeUtil.isSuccess(errorCode)) {
                        // Refresh the operation trees of the common service
                        // components.
                        SetCommonServiceAction.this.updateOperationTree();

                        // Show a successful tip dialog when finish operation.
                        SetCommonServiceAction.this.tipSuccess();
                    } else {
                        // On a non-success code, the provider's error text is shown under the
                        // failure line.
                        SetCommonServiceAction.this.tipFailed(ErrorCodeUtil.getErrorMsg(errorCode));
                    }
                } catch (InterruptedException | ExecutionException ex) {
                    // Interruption or a background failure is logged, and the user sees the
                    // generic "exception" text instead of a provider message.
                    SetCommonServiceAction.this.logger.error(ex, ex);
                    SetCommonServiceAction.this.tipFailed(SetCommonServiceAction.this.resource
                            .getString("exception"));
                }
            }
        }.execute();
    }

    protected void updateOperationTree() {
        // The shared static list of business top components; only OnuCommonServiceComponent
        // entries are refreshed, so their trees show the changed custom list and other components
        // are left alone.
        List<BizBaseTopComponent> topComponents = BizBaseTopComponent.bizBaseTopComponents;
        topComponents.forEach(topComponent -> {
            if (topComponent instanceof OnuCommonServiceComponent) {
                ((OnuCommonServiceComponent) topComponent).updateOperTree();
            }
        });
    }

    /*
     * Show a dialog to tip successful operation.
     */
    private void tipSuccess() {
        // Builds the message from an optional "[commandName] " prefix and the successfulTip text
        // with {name} replaced by actionName. For example, command "A" with a pattern "{name} ok"
        // and name "Set" gives "[A] Set ok".
        StringBuilder builder = new StringBuilder();
        if (this.commandName != null) {
            builder.append("[");
            builder.append(this.commandName);
            builder.append("] ");
        }

        builder.append(this.resource.getString("successfulTip").replace("{name}", this.actionName));

        JideOptionPaneFactory.createMessageDialog(builder.toString(), WindowUtil
                .getCurrentComponent());
    }

    private void tipFailed(String message) {
        StringBuilder builder = new StringBuilder();
        // The message is wrapped in html tags so that the <br/> below puts the error message on
        // its own line under the failure text.
        builder.append("<html>");
        if (this.commandName != null) {
            builder.append("[");
            builder.append(this.commandName);
            builder.append("] ");
        }

        builder.append(this.resource.getString("failedTip").replace("{name}", this.actionName));
        builder.append("<br/>");
        builder.append(message);
        builder.append("</html>");

        JideOptionPaneFactory.createMessageDialog(builder.toString(), WindowUtil
                .getCurrentComponent());
    }

    @Override
    public int getOperationId() {
        // Fixed operation id returned for this action.
        return 120120;
    }

    /**
     * Action types: set or cancel a command as common service.
     */
    public enum ActionType {
        /**
         * Add the command as a custom command.
         */
        SET,
        /**
         * Delete the command from the custom commands.
         */
        CANCEL;
    }

}
