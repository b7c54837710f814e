/* Stand-in for the NM client core (host): service that reads page layouts and config data of a business (config id) from the NM server. */
package com.welmerex.interfaces.anm.biz;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

public interface IBusinessHelper {

    /** The page layout (tables and fields) of the bean's config id; null if the config id is unknown. */
    PageElement readPageElement(BusinessBean business);

    /** Reads the config rows from the device into pageData; errorMessage gets the device-side error. */
    ErrorCode readDeviceConfiguration(ClientInfoBean clientInfo, BusinessBean business, PageDataBean pageData,
            boolean isRefresh, ConfigErrorMessage errorMessage);

    /** Reads the config rows stored on the server into pageData. */
    ErrorCode readDatabaseConfiguration(ClientInfoBean clientInfo, BusinessBean business, PageDataBean pageData);
}
