/*
 * Represents one name/value row of an EDFA NE info table as a board info data bean, with its
 * status code fixed at 1.
 */
package com.welmerex.nm.anm.edfaneinfo;

import com.welmerex.interfaces.anm.nm.BoardInfoDataBean;

/**
 * EDFA网元信息表的一项：名称与值，状态为正常。
 */
public class EdfaNeInfoDataBean extends BoardInfoDataBean {

    public EdfaNeInfoDataBean(String name, String value) {
        // Every row built this way gets the same status code, 1, whatever the name or value.
        super(name, value, 1);
    }
}
