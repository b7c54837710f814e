/*
 * Represents one name/value row of an SNM NE info table as a board info data bean, with its status
 * code fixed at 1.
 */
package com.welmerex.nm.anm.snmneinfo;

import com.welmerex.interfaces.anm.nm.BoardInfoDataBean;

/**
 * SNM网元信息表的一项：名称与值，状态为正常。
 */
public class SnmNeInfoDataBean extends BoardInfoDataBean {

    public SnmNeInfoDataBean(String name, String value) {
        // Every row built this way gets the same status code, 1, whatever the name or value.
        super(name, value, 1);
    }
}
