/* Stand-in for the NM client core (host): PON board class checks for business tables, answered from the static type data's PON type map. */
package com.welmerex.biz.core.util;

public final class BizTableUtil {

    private BizTableUtil() {
    }

    public static boolean isEponBoard(int boardType) {
        return NeObjectUtil.isPonType(NeObjectUtil.PON_EPON, boardType);
    }

    public static boolean is10GEponBoard(int boardType) {
        return NeObjectUtil.isPonType(NeObjectUtil.PON_10G_EPON, boardType);
    }

    public static boolean isGponBoard(int boardType) {
        return NeObjectUtil.isPonType(NeObjectUtil.PON_GPON, boardType);
    }

    public static boolean isXGponBoard(int boardType) {
        return NeObjectUtil.isPonType(NeObjectUtil.PON_XGPON, boardType);
    }

    public static boolean isAgilePonBoard(int boardType) {
        return NeObjectUtil.isPonType(NeObjectUtil.PON_AGILE, boardType);
    }
}
