/*
 * Chooses a row provider for a board: a BizConfigBoardInfoProvider when it reports itself
 * available, otherwise the inner BoardStatusProvider, and null for a null board.
 * BoardStatusProvider runs the status page helper on a new thread, waits up to five seconds, and
 * turns the filled status map into two rows, board status and connection status. Both rows share
 * one status code: 1 normally, 3 on failure or timeout, and 0 for certain error codes.
 */
package com.welmerex.nm.anm.boardinfo.data;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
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

import org.openide.util.Exceptions;
import org.openide.util.Lookup;

public class BoardStatusProviderFactory implements IBoardInfoProviderFactory {

    @Override
    public IBoardInfoDataProvider createDataProvider(BoardBean board) {
        if (board == null) {
            return null;
        }
        // Tried first; when it is not available, a BoardStatusProvider is returned without
        // checking that provider's own isAvailable.
        BizConfigBoardInfoProvider configProvider = new BizConfigBoardInfoProvider(board);
        if (configProvider.isAvailable()) {
            return configProvider;
        }
        return new BoardStatusProvider(board);
    }

    @Override
    public String getFactoryTitle() {
        // The two names match the resource keys that query uses for its row labels.
        return "boardStatus,connectStaus";
    }

    public class BoardStatusProvider extends SimpleBoardInfoProvider {

        private BoardBean boardBean;
        private IStatusPageHelper statusPageHelper = Lookup.getDefault().lookup(IStatusPageHelper.class);
        private ResourceBundle resource = ResourceManager.getBundle(this.getClass());
        /**
         * Filled by the status helper on the worker thread and replaced at the start of each query,
         * so a worker still running after a timeout fills only its own.
         */
        private Map<Integer, String> statusMap = new HashMap<Integer, String>();

        public BoardStatusProvider(BoardBean board) {
            this.boardBean = board;
        }

        @Override
        public List<BoardInfoDataBean> query() {
            List<BoardInfoDataBean> dataBeans = new ArrayList<BoardInfoDataBean>();
            if (boardBean == null) {
                return dataBeans;
            }

            statusMap = new HashMap<Integer, String>();
            ErrorCode errorCode = new ErrorCode();//错误代码模型
            FutureTask<ErrorCode> futureTask = new FutureTask<>(new Callable<ErrorCode>() {//作用是创建线程

                @Override
                public ErrorCode call() throws Exception {
                    // The helper writes its results into the statusMap field, which was replaced
                    // just before this task was created.
                    return statusPageHelper.getStatusPageResult(ClientInfoFactory.create(0), boardBean.getNetId(), boardBean.getObjId(), statusMap);
                }
            });

            // Each query starts its own thread instead of reusing one.
            Thread thread = new Thread(futureTask);//创建线程
            thread.start();
            String boardStr = "";
            String connectStr = "";
            // Stays 1 unless the query fails or times out, which sets 3 for both rows.
            int status = 1;
            try {
                // Blocks the caller for at most five seconds.
                errorCode = futureTask.get(5L, TimeUnit.SECONDS);
                // When the call succeeds but the map is empty, neither branch runs: both texts
                // stay empty and the status stays 1.
                if (ErrorCodeUtil.isSuccess(errorCode) && !statusMap.isEmpty()) {
                    List<Integer> keyList = new ArrayList<Integer>(statusMap.keySet());
                    Collections.sort(keyList);
                    // A row's text stays empty when its key is missing from the result, also
                    // when the call succeeds with no entries at all.
                    if (statusMap.containsKey(13)) {
                        // Key 13 fills the board status row and key 23 fills the connection status
                        // row.
                        boardStr = statusMap.get(13);
                    }
                    if (statusMap.containsKey(23)) {
                        connectStr = statusMap.get(23);
                    }

                } else if (!ErrorCodeUtil.isSuccess(errorCode)) {
                    boardStr = resource.getString("faildQuerying");
                    connectStr = resource.getString("faildQuerying");
                    status = 3;
                    // For the listed error codes both rows show "--" with status 0, as in the
                    // key/value provider.
                    if (errorCode.getCode() == 82L || errorCode.getCode() == 65L
                            || errorCode.getCode() == 66L || errorCode.getCode() == -1L) {
                        boardStr = "--";
                        connectStr = "--";
                        status = 0;
                    }
                }
            } catch (InterruptedException ex) {
                Exceptions.printStackTrace(ex);
                // Sets the interrupt flag again so callers further up can still see the interrupt.
                Thread.currentThread().interrupt();
                boardStr = resource.getString("faildQuerying");
                connectStr = resource.getString("faildQuerying");
                status = 3;
            } catch (ExecutionException ex) {
                // Wraps any exception thrown by the helper call inside the worker.
                Exceptions.printStackTrace(ex);
                boardStr = resource.getString("faildQuerying");
                connectStr = resource.getString("faildQuerying");
                status = 3;
            } catch (TimeoutException ex) {
                // The worker may still be running; it only writes to the map that was current when
                // it started.
                boardStr = resource.getString("timeout");
                connectStr = resource.getString("timeout");
                status = 3;
            } finally {
                // interrupt() only asks the worker to stop; whether the helper call ends early
                // depends on that call.
                if (thread.isAlive()) {
                    thread.interrupt();
                }
            }
            dataBeans.add(new BoardInfoDataBean(resource.getString("boardStatus"), boardStr, status));
            dataBeans.add(new BoardInfoDataBean(resource.getString("connectStaus"), connectStr, status));
            return dataBeans;
        }

        @Override
        public boolean isAvailable() {
            // Only uplink board types use this provider.
            return CoreUtils.isUplinkBoard(boardBean.getBoardType());
        }
    }

}
