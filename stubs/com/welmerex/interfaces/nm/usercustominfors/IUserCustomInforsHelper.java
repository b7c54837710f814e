/* Stand-in for the NM client core (host): server store of per-user custom infos (byte records by function key). */
package com.welmerex.interfaces.nm.usercustominfors;

import java.util.List;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.nm.usercustominfors.bean.UserCustomInforData;

public interface IUserCustomInforsHelper {
    /** The current user's records for the function key, into result. */
    ErrorCode queryUserCustomInfors(int functionKey, List<byte[]> result);

    /** Stores (adds or replaces) each record; result gets the stored records. */
    ErrorCode updateUserCustomInfors(List<UserCustomInforData> datas, List<UserCustomInforData> result);
}
