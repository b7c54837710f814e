/*
 * Keeps two in-memory id sets for common-service commands: default ids taken from the parsed menu
 * configuration, and custom ids stored per user through IUserCustomInforsHelper as one
 * comma-separated ASCII record, with 2 passed in both the query and the update condition.
 * loadData, or refreshData through it, fills both sets. The add, delete and update methods write
 * the full new id list to the store and then replace the cached custom set with the ids the store
 * hands back, so the cache follows the store rather than the request. Every method that changes
 * the sets runs under the instance lock; the two lookups read without it.
 */
package com.welmerex.nm.anm.commonservice;

import com.welmerex.api.CurrentUser;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.biz.ICommonServiceDataProvider;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.nm.usercustominfors.IUserCustomInforsHelper;
import com.welmerex.interfaces.nm.usercustominfors.bean.UserCustomInforCondition;
import com.welmerex.interfaces.nm.usercustominfors.bean.UserCustomInforData;
import com.welmerex.nm.anm.operationtree.UNMBuzMenuParser;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.nio.charset.Charset;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.openide.util.Lookup;

public class CommonServiceDataProvider implements ICommonServiceDataProvider {

    private static final String CUSTOM_DATA_CHARSET = "ASCII";

    /**
     * Looked up once per instance from the global Lookup; every read and write of custom ids goes
     * through it.
     */
    private final IUserCustomInforsHelper customHelper = Lookup.getDefault().lookup(IUserCustomInforsHelper.class);

    /**
     * Sub-indexes of configuration items for which UNMBuzMenuParser.isChildCommand(2000, item)
     * holds, in map iteration order; rebuilt only by loadData.
     */
    private final Set<Long> defaultCommandIds = Sets.newLinkedHashSet();

    /**
     * LinkedHashSet，有序。<br/>
     * 用于保存保存的自定义id数据，其中，如果为复制命令的id数据，除以1000000，以得到原id。
     */
    private final Set<Long> customSaveIds = Sets.newLinkedHashSet();

    @Override
    public boolean isDefaultCommand(long commandId) {
        return defaultCommandIds.contains(commandId);
    }

    @Override
    public boolean isCustomCommand(long commandId) {
        // The id is reduced before the lookup, so a copied command 3000007 matches a saved
        // original 3.
        return customSaveIds.contains(toSaveCustomId(commandId));
    }

    /**
     * Defaults are always reloaded first; the returned code reflects only the custom-id read, and
     * on failure the previous custom ids are kept.
     */
    public synchronized ErrorCode loadData() {
        loadDefaultCommands();
        return loadCustomCommands();
    }

    @Override
    public ErrorCode refreshData() {
        return loadData();
    }

    private void loadDefaultCommands() {
        defaultCommandIds.clear();
        UNMBuzMenuParser.getMapAllConfigItem().values().stream()//
                .filter(cmdItem -> UNMBuzMenuParser.isChildCommand(2000, cmdItem))//
                .map(CmdItemBean::getSubIndex)//
                .forEach(defaultCommandIds::add);
    }

    private ErrorCode loadCustomCommands() {
        List<Long> readIds = Lists.newArrayList();
        ErrorCode errorCode = readCustomIds(readIds);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            // A failed query leaves the last known ids in place, while a successful query with no
            // record empties the cache.
            customSaveIds.clear();
            customSaveIds.addAll(readIds);
        }
        return errorCode;
    }

    private List<Long> parseCustomData(byte[] customData) {
        List<Long> idList = Lists.newArrayList();
        // Null or empty data yields an empty list, which callers treat as no custom commands.
        if (customData == null || customData.length <= 0) {
            return idList;
        }
        String customDataString = new String(customData, Charset.forName(CUSTOM_DATA_CHARSET));
        // Blank segments, as in "1,,2" or a trailing comma, are skipped; non-numeric ones are
        // logged and dropped, so "1, x,2" parses to [1, 2].
        String[] idStringArray = customDataString.split(",");
        for (String idString : idStringArray) {
            idString = idString.trim();
            if (idString.isEmpty()) {
                continue;
            }
            try {
                idList.add(Long.valueOf(idString));
            } catch (NumberFormatException ex) {
                LogUtil.error(ex);
            }
        }
        return idList;
    }

    private byte[] toCustomData(Collection<Long> ids) {
        StringBuilder builder = new StringBuilder();
        ids.stream().map(id -> id + ",")//
                .forEach(builder::append);
        // Every id contributes at least two characters, so any non-empty input ends in a comma to
        // strip: [3, 42] gives "3,42", and an empty collection gives zero bytes.
        if (builder.length() > 1) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString().getBytes(Charset.forName(CUSTOM_DATA_CHARSET));
    }

    private long toSaveCustomId(long commandId) {
        // Worked values: 999999 stays 999999, 1000000 becomes 1, 3000007 becomes 3 by integer
        // division.
        return commandId < 1000000 ? commandId : commandId / 1000000;
    }

    public synchronized ErrorCode updateCustomCommands(Collection<Long> commands) {
        // Ids that collide after reduction are sent as they are; the LinkedHashSet collapses them
        // when the returned ids are cached.
        List<Long> saveIds = commands.stream().map(this::toSaveCustomId)//
                .collect(Collectors.toList());
        List<Long> outIds = Lists.newArrayList();
        ErrorCode errorCode = saveCustomIds(saveIds, outIds);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            customSaveIds.clear();
            customSaveIds.addAll(outIds);
        }
        return errorCode;
    }

    @Override
    public synchronized ErrorCode addCustomCommand(long commandId) {
        long saveId = toSaveCustomId(commandId);
        // Already present: returns a newly constructed ErrorCode without writing to the store.
        if (customSaveIds.contains(saveId)) {
            return new ErrorCode();
        }
        List<Long> saveIds = Lists.newArrayList(customSaveIds);
        saveIds.add(saveId);
        List<Long> outIds = Lists.newArrayList();
        ErrorCode errorCode = saveCustomIds(saveIds, outIds);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            customSaveIds.clear();
            customSaveIds.addAll(outIds);
        }
        return errorCode;
    }

    @Override
    public synchronized ErrorCode deleteCustomCommand(long commandId) {
        long saveId = toSaveCustomId(commandId);
        if (!customSaveIds.contains(saveId)) {
            return new ErrorCode();
        }
        List<Long> saveIds = Lists.newArrayList(customSaveIds);
        // Long.valueOf selects List.remove(Object), so the value is removed rather than an element
        // at an index.
        saveIds.remove(Long.valueOf(saveId));
        List<Long> outIds = Lists.newArrayList();
        ErrorCode errorCode = saveCustomIds(saveIds, outIds);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            customSaveIds.clear();
            customSaveIds.addAll(outIds);
        }
        return errorCode;
    }

    private ErrorCode readCustomIds(List<Long> outIds) {
        List<byte[]> dataList = Lists.newArrayList();
        ErrorCode errorCode = customHelper.queryUserCustomInfors(2, dataList);
        // Only the first returned record is parsed; a successful query with no records adds
        // nothing.
        if (ErrorCodeUtil.isSuccess(errorCode) && dataList.size() > 0) {
            byte[] customData = dataList.get(0);
            outIds.addAll(parseCustomData(customData));
        }
        return errorCode;
    }

    private ErrorCode saveCustomIds(Collection<Long> saveIds, List<Long> outIds) {
        // The whole list goes out as a single record for the current user id; outIds receives the
        // ids parsed from the first returned record, not the ids that were sent.
        int userId = CurrentUser.getCurrentUserInfo().getUserInfo().getUserId();
        List<UserCustomInforData> saveList = Lists.newArrayList();
        UserCustomInforCondition condition = new UserCustomInforCondition(userId, 2);
        byte[] customData = toCustomData(saveIds);
        saveList.add(new UserCustomInforData(condition, customData));
        List<UserCustomInforData> resultList = Lists.newArrayList();
        ErrorCode errorCode = customHelper.updateUserCustomInfors(saveList, resultList);
        if (ErrorCodeUtil.isSuccess(errorCode) && resultList.size() > 0) {
            byte[] returnData = resultList.get(0).getUserCustomInforDataContent();
            outIds.addAll(parseCustomData(returnData));
        }
        return errorCode;
    }
}
