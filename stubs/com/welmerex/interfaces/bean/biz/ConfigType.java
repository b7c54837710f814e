/* Stand-in for the NM client core (host): kind of configuration a business request reads. */
package com.welmerex.interfaces.bean.biz;

public enum ConfigType {
    GENERAL_CONFIG
}
