/* Stand-in for the NM client core (host): the read/write/delete operation ids that guard a command or page. */
package com.welmerex.interfaces.bean.nm;

import java.io.Serializable;

public class CmdPrivOperId implements Serializable {
    private static final long serialVersionUID = 1L;

    private int readOperId;
    private int writeOperId;
    private int deleteOperId;

    public int getReadOperId() {
        return readOperId;
    }

    public void setReadOperId(int readOperId) {
        this.readOperId = readOperId;
    }

    public int getWriteOperId() {
        return writeOperId;
    }

    public void setWriteOperId(int writeOperId) {
        this.writeOperId = writeOperId;
    }

    public int getDeleteOperId() {
        return deleteOperId;
    }

    public void setDeleteOperId(int deleteOperId) {
        this.deleteOperId = deleteOperId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CmdPrivOperId)) {
            return false;
        }
        CmdPrivOperId other = (CmdPrivOperId) o;
        return readOperId == other.readOperId && writeOperId == other.writeOperId
                && deleteOperId == other.deleteOperId;
    }

    @Override
    public int hashCode() {
        return (readOperId * 31 + writeOperId) * 31 + deleteOperId;
    }

    @Override
    public String toString() {
        return "CmdPrivOperId[read=" + readOperId + ", write=" + writeOperId + ", delete=" + deleteOperId + "]";
    }
}
