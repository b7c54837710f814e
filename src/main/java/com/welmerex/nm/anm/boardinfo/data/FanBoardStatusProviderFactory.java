/*
 * Builds the online-status, fan-speed and temperature rows for fan boards. Each query has the
 * status-page helper fill a key-to-text map for the board, on a worker thread with a five-second
 * wait. Keys 13, 14 and 15 become rows, labelled from the STATUS_KEY_n entries of the file bundle
 * it shares with KeyValueBoardInfoProvider. Each of the three keys that is absent from the
 * returned map gets a fallback row instead. A fallback row carries an empty value, an error text
 * or "--", and all fallback rows share one status.
 */
package com.welmerex.nm.anm.boardinfo.data;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.nm.BoardInfoDataBean;
import com.welmerex.interfaces.anm.nm.IBoardInfoDataProvider;
import com.welmerex.interfaces.anm.nm.IBoardInfoProviderFactory;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.biz.IStatusPageHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.openide.util.Lookup;

public class FanBoardStatusProviderFactory implements IBoardInfoProviderFactory {

    public FanBoardStatusProviderFactory() {
    }

    @Override
    public IBoardInfoDataProvider createDataProvider(BoardBean board) {
        // Returns a new provider on every call, with no caching, including for a null board.
        return new FanBoardStatusProvider(board);
    }

    @Override
    public String getFactoryTitle() {
        return "onlineStatus,fanSpeed,temperature";
    }

    /**
     * Inner class that shares the key-to-label lookup of KeyValueBoardInfoProvider but keeps only
     * keys 13 to 15.
     */
    public class FanBoardStatusProvider extends SimpleBoardInfoProvider {

        private BoardBean boardBean;
        private IStatusPageHelper statusPageHelper = Lookup.getDefault().lookup(IStatusPageHelper.class);
        private ResourceBundle resource = ResourceManager.getBundle(getClass());
        /**
         * Loads the label file of KeyValueBoardInfoProvider rather than its own, so both providers
         * label the same keys alike.
         */
        private ResourceBundle resourceKeyMap = ResourceManager.getFileBundle(KeyValueBoardInfoProvider.class);
        /**
         * This map is filled by the helper on the worker thread and replaced at the start of every
         * query, so a worker still running after a timeout fills only its own.
         */
        private Map<Integer, String> statusMap = new HashMap<Integer, String>();

        /**
         * A null board is stored as it is; query then returns an empty list.
         */
        public FanBoardStatusProvider(BoardBean board) {
            this.boardBean = board;
        }

        @Override
        public List<BoardInfoDataBean> query() {
            List<BoardInfoDataBean> dataBeans = new ArrayList<BoardInfoDataBean>();
            if (boardBean == null) {
                return dataBeans;
            }
            statusMap = new HashMap<Integer, String>();
            
            // This default is kept only if get throws; on a normal return it is replaced by the
            // call's result.
            ErrorCode errorCode = new ErrorCode();
            FutureTask<ErrorCode> futureTask = new FutureTask<ErrorCode>(new Callable<ErrorCode>() {

                @Override
                public ErrorCode call() throws Exception {
                    return statusPageHelper.getStatusPageResult(ClientInfoFactory.create(0),
                            boardBean.getNetId(), boardBean.getObjId(), statusMap);
                }
            });
            Thread thread = new Thread(futureTask);
            thread.start();
            // Fallback values start empty, so on success a key missing from the map gives a row
            // with an empty value and status 1.
            String onlineStatus = "";
            String fanSpeed = "";
            String temperature = "";
            int status = 1;
            List<Integer> keyList = new ArrayList<Integer>();
            try {
                errorCode = futureTask.get(5, TimeUnit.SECONDS);
                // A successful call that returns an empty map is treated as a failure.
                if (ErrorCodeUtil.isSuccess(errorCode) && !statusMap.isEmpty()) {
                    keyList = new ArrayList<Integer>(statusMap.keySet());
                    Collections.sort(keyList);
                    for (Integer key : keyList) {
                        // Only keys 13, 14 and 15 are shown, in ascending order. A key without a
                        // STATUS_KEY label gets no row, yet it still suppresses its fallback row.
                        if (key != 13 && key != 14 && key != 15) {
                            continue;
                        }
                        String statusName = getStatusName(key);
                        if (statusName != null) {
                            dataBeans.add(new BoardInfoDataBean(statusName, statusMap.get(key).trim(), 1));
                        }
                        
                    }

                } else {
                    // All three fallback rows show the failure text with status 3. The listed
                    // codes turn them into "--" with status 0, provided the bundle text is
                    // non-empty.
                    onlineStatus = resource.getString("faildQuerying");
                    fanSpeed = resource.getString("faildQuerying");
                    temperature = resource.getString("faildQuerying");
                    status = 3;
                    if ((errorCode.getCode() == 82L || errorCode.getCode() == 65L
                            || errorCode.getCode() == 66L || errorCode.getCode() == -1L)
                            && (onlineStatus != null && !onlineStatus.isEmpty())) {
                        onlineStatus = "--";
                        fanSpeed = "--";
                        temperature = "--";
                        status = 0;
                    }
                }
            } catch (InterruptedException ex) {
                LogUtil.error(ex);
                // Restores the interrupt flag for callers.
                Thread.currentThread().interrupt();
                onlineStatus = resource.getString("faildQuerying");
                fanSpeed = resource.getString("faildQuerying");
                temperature = resource.getString("faildQuerying");
                status = 3;
            } catch (ExecutionException ex) {
                LogUtil.error(ex);
                onlineStatus = resource.getString("faildQuerying");
                fanSpeed = resource.getString("faildQuerying");
                temperature = resource.getString("faildQuerying");
                status = 3;
            } catch (TimeoutException ex) {
                onlineStatus = resource.getString("timeout");
                fanSpeed = resource.getString("timeout");
                temperature = resource.getString("timeout");
                status = 3;
            } finally {
                // Interrupts a worker that is still running after a failure or timeout.
                if (thread.isAlive()) {
                    thread.interrupt();
                }
            }
            // keyList stays empty unless the call succeeded with a non-empty map, so on any
            // failure all three fallback rows are added. Example: a map with keys 13 and 15 yields
            // those two rows plus a fanSpeed row with an empty value.
            if(!keyList.contains(13)){
                dataBeans.add(new BoardInfoDataBean(resource.getString("boardStatus"), onlineStatus, status));
            }
            if(!keyList.contains(14)){
                dataBeans.add(new BoardInfoDataBean(resource.getString("fanSpeed"), fanSpeed, status));
            }
            if(!keyList.contains(15)){
                dataBeans.add(new BoardInfoDataBean(resource.getString("temperature"), temperature, status));
            }
            return dataBeans;
        }

        private String getStatusName(int key) {
            // Key 14 is looked up as STATUS_KEY_14; the result is null when the bundle has no such
            // entry.
            String statusKey = "STATUS_KEY_" + key;
            if (resourceKeyMap.containsKey(statusKey)) {
                return resourceKeyMap.getString(statusKey);
            }
            return null;
        }

        @Override
        public boolean isAvailable() {
            // Depends only on the board type.
            return NeObjectUtil.isFanBoard(boardBean.getBoardType());
        }
    }
}
