/* Stand-in for the NM server: IExtraBusinessHelper; the NE time is the server clock plus the NE's clockOffset (seconds) from the network data file. */
package com.welmerex.standin.server;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.dom4j.Element;

import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.anm.bizextra.SysTimeBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

public class ExtraBusinessHelper implements IExtraBusinessHelper {

    /** The one extra command this server knows: read the NE system time. */
    public static final int CMD_GET_TIME = 561;
    public static final int ERR_UNKNOWN_COMMAND = 1;

    @Override
    public ErrorCode getTime(ClientInfoBean clientInfo, BusinessBean business, int cmdCode, SysTimeBean timeBean,
            ConfigErrorMessage errorMessage) {
        Element ne = NetworkData.get().getNeElement(business.getNeID());
        if (ne == null) {
            return BusinessHelper.error(BusinessHelper.ERR_NO_NE, "NE " + business.getNeID() + " does not exist", errorMessage);
        }
        if (cmdCode != CMD_GET_TIME) {
            return BusinessHelper.error(ERR_UNKNOWN_COMMAND, "command " + cmdCode + " is not a time command", errorMessage);
        }
        if ("false".equals(ne.attributeValue("reachable"))) {
            return BusinessHelper.error(BusinessHelper.ERR_NO_ANSWER, "NE " + business.getNeID() + " does not answer", errorMessage);
        }
        long offsetMillis = NetworkData.intAttr(ne, "clockOffset", 0) * 1000L;
        Date neTime = new Date(System.currentTimeMillis() + offsetMillis);
        timeBean.setServerTime(new SimpleDateFormat(ConfigTable.DATE_FORMAT).format(neTime));
        if (errorMessage != null) {
            errorMessage.setErrorCode(0);
            errorMessage.setErrorMsg("");
        }
        return new ErrorCode();
    }
}
