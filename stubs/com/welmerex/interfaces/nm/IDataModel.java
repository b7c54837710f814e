/* Stand-in for the NM client core (host): server data model of the NEs (ONUs of a board, board views, board delete). */
package com.welmerex.interfaces.nm;

import java.util.List;

import com.welmerex.api.CurrentUser;
import com.welmerex.interfaces.bean.DeleteBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.error.ErrorResult;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NoPermissionException;

public interface IDataModel {
    /** The ONUs under a PON board (object id). */
    OntBean[] getONTByBoard(ClientInfoBean client, int boardObjId) throws IceException;

    /** Fills views with the views (port layouts) of a board type. */
    ErrorCode getBoardViews(int boardType, List<BoardViewBean> views);

    /** Deletes the board named by the delete bean. */
    ErrorResult deleteBoard(CurrentUser.CurrentUserInfo user, ClientInfoBean client, DeleteBean bean)
            throws IceException, NoPermissionException;
}
