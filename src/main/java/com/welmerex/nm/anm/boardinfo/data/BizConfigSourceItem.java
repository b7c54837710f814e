/*
 * Holds one parsed entry from the business-config XML: the command ID and page index that locate
 * its page, the page title, the board-type and slot sets that getConfigSourceList filters on, the
 * frame and slot field indexes, and a set of hidden fields. It is filled only through its setters.
 */
package com.welmerex.nm.anm.boardinfo.data;

import java.util.Set;

/**
 * 用户获取带业务的数据
 *
 */
public class BizConfigSourceItem {

    private long commandID;
    private int pageIndex;
    private String configName;// 页面标题
    /**
     * Holds slot ranges already expanded to single values; an empty set matches any slot.
     */
    private Set<Integer> supportSlots;
    /**
     * An empty set matches any board type.
     */
    private Set<Integer> supportBoards;
    /**
     * -1 when the XML gives no numeric value; slotField follows the same rule.
     */
    private int frameField;//框号
    private int slotField;//槽位号
    /**
     * Expanded from range syntax, like supportSlots.
     */
    private Set<Integer> hideFields;

    public long getCommandID() {
        return commandID;
    }

    public void setCommandID(long commandID) {
        this.commandID = commandID;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public Set<Integer> getSupportSlots() {
        return supportSlots;
    }

    public void setSupportSlots(Set<Integer> supportSlots) {
        this.supportSlots = supportSlots;
    }

    public Set<Integer> getSupportBoards() {
        return supportBoards;
    }

    public void setSupportBoards(Set<Integer> supportBoards) {
        this.supportBoards = supportBoards;
    }

    public int getFrameField() {
        return frameField;
    }

    public void setFrameField(int frameField) {
        this.frameField = frameField;
    }

    public int getSlotField() {
        return slotField;
    }

    public void setSlotField(int slotField) {
        this.slotField = slotField;
    }

    public Set<Integer> getHideFields() {
        return hideFields;
    }

    public void setHideFields(Set<Integer> hideFields) {
        this.hideFields = hideFields;
    }
}
