/*
 * Builds per-board providers that read a board's temperature from the device and report it as one
 * labelled row. The inner provider resolves the board's network element once, at construction.
 * Each query then runs the device configuration read on a new thread, waits up to five seconds,
 * and turns the result, an error or a timeout into a temperature text and a status code. The page
 * data and error message objects are fields shared by all queries of one provider: the worker
 * thread writes into them and the waiting thread reads them once get returns.
 */
package com.welmerex.nm.anm.snm.boardinfo;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.nm.BoardInfoDataBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;

public class SnmBoardInfoProviderFactory implements
        ISnmBoardInfoProviderFactory {

    @Override
    public ISnmPortInfoProvider createDataProvider(final BoardBean board) {
        return new SnmPortInfoProvider(board);
    }

    @Override
    public String getFactoryTitle() {
        return "snmPortInfo";
    }

    private class SnmPortInfoProvider extends ISnmPortInfoProvider{

        private BoardBean boardBean;
        private NEBean neBean;
        /**
         * Configuration id sent with every read, passed through unchanged.
         */
        private int configId = 0x16AE;
        /**
         * Filled by readDeviceConfiguration on the worker thread and read after the wait; query
         * does not reset it between calls.
         */
        private PageDataBean pageDataBean = new PageDataBean();
        private ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        protected IBusinessHelper businessHelper = Lookup.getDefault().lookup(
                IBusinessHelper.class); 
        private ResourceBundle resource = ResourceManager
                .getBundle(this.getClass());

        /**
         * A null board, or a board whose net id has no open frame, leaves the matching fields null
         * and returns without throwing.
         */
        public SnmPortInfoProvider(final BoardBean board) {
            if (board == null) {
                return;
            }
            this.boardBean = board;
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(boardBean.getNetId());
            if(frame == null){
                return;
            }
            this.neBean = frame.getNEBean();
        }

        @Override
        public List<BoardInfoDataBean> query() {
            List<BoardInfoDataBean> dataBeans = new ArrayList<>();
 
            FutureTask<?> f = new FutureTask<>(new Callable<ErrorCode>() {
                @Override
                public ErrorCode call() throws Exception {
                    // The request uses the element's object id as both the object id and the NE
                    // id.
                    BusinessBean businessBean = new BusinessBean();
                    businessBean.setObjectID(neBean.getObjId());
                    businessBean.setNeID(neBean.getObjId());
                    businessBean.setConfigID(configId);
                    businessBean.setNeType(neBean.getNeType());
                 
                    return businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0), businessBean, pageDataBean, false, errorMessage);
                }
            });
            
            // The read runs on its own thread so the caller can bound the wait through get with a
            // timeout.
            Thread t = new Thread(f);
            t.start();
            
            ErrorCode errorCode = null;
            String temperature = "";
            // Timeout, failure, interrupt and execution-failure paths overwrite these defaults.
            int status = 1;
            try {
                // Blocks for at most five seconds; on a timeout get throws TimeoutException while
                // the worker may still be running.
                errorCode = (ErrorCode) f.get(5, TimeUnit.SECONDS);
                // Success needs both the returned code and the error message to report success; a
                // null error message counts as success.
                if (ErrorCodeUtil.isSuccess(errorCode) && (errorMessage == null || ErrorCodeUtil.isSuccess(errorMessage))) {
                    TableDataBean dataBean = pageDataBean.getTableData(0);
                    for (int i = 0; i < dataBean.getRowCount(); i++) {
                        NodeDataBean rowData = dataBean.getNodeData(i);

                        Object value = rowData.getChildAt(0).getValue();
                        // Rows are matched by slot: column 0 holds the slot number as text and
                        // column 2 the temperature. For example, slot 3 with value 41.5 gives
                        // "41.50". If no row matches, the text stays empty and the status stays 1.
                        if (value != null && boardBean.getSlotNo() == Integer.parseInt(value.toString())) {
                            temperature = String.format("%.2f",rowData.getChildAt(2).getValue());
                            break;
                        }
                    }
                }
                else {
                    temperature = ErrorCodeUtil.errorToString(errorMessage);
                    status = 3;
                    // For these four error codes with a non-empty message text, the message is
                    // replaced by "--" and the status becomes 0 instead of 3.
                    if ((errorMessage.getErrorCode() == 0x52 ||
                            errorMessage.getErrorCode() == 0x41 ||
                            errorMessage.getErrorCode() == 0x42 ||
                            errorMessage.getErrorCode() == -1) &&
                            temperature !=null && !temperature.isEmpty()) {
                        temperature = "--";
                        status = 0;
                    }
                }
            }
            catch (InterruptedException ex) {
                Exceptions.printStackTrace(ex);
                // Sets the interrupt flag again, since the interrupted wait cleared it, so callers
                // can still see the interrupt.
                Thread.currentThread().interrupt();
                temperature = resource.getString("faildQuerying");
                status = 3;
            }
            catch (ExecutionException ex) {
                Exceptions.printStackTrace(ex);
                temperature = resource.getString("faildQuerying");
                status = 3;
            }
            catch (TimeoutException ex) {
                temperature = resource.getString("timeout");
                status = 3;
            }
            finally {
                // Asks a worker that is still running after a timeout or an interrupt to stop, so
                // a stalled read is not left running unasked.
                if (t.isAlive()) {
                    t.interrupt();
                }
            }
            
            // Whichever branch ran above, the result is one row labelled from the bundle, carrying
            // the chosen text and status.
            dataBeans.add(new BoardInfoDataBean(resource.getString("boardTemperature"), temperature, status));
            return dataBeans;
        }
        
        @Override
        public boolean isAvailable(){
            // Only PON boards and main control boards offer the temperature row; boardBean must be
            // non-null here.
            return (CoreUtils.getICmStaticDataProvider().isPonBoard(boardBean.getBoardType())
                    || CoreUtils.getICmStaticDataProvider().isMainControlBoard(boardBean.getBoardType()));
        }
    }

}
