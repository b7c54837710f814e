/* Stand-in for the NM client core (host): NE and board type checks, answered from the static type data (ICmStaticDataProvider). */
package com.welmerex.biz.core.util;

import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.util.List;
import java.util.Map;

import org.openide.util.Lookup;

/**
 * NE series and power/fan boards come from the device filter map of the static data (the entry named
 * by the key maps to lists of type ids, like "necapability"); PON board classes come from its PON
 * type map (PON type code -> board types, 1 = EPON as the module itself uses it).
 */
public final class NeObjectUtil {

    /** NE real type of SNM switches. */
    public static final int SNM_REAL_TYPE = 6;

    public static final String SNM_R820_SERIES = "snmR820Series";
    public static final String SNM_OEM_SERIES = "snmOemSeries";
    public static final String SNM_S4820_SERIES = "snmS4820Series";
    public static final String POWER_BOARD = "powerBoard";
    public static final String FAN_BOARD = "fanBoard";

    /** PON type codes of the static data's PON type map. */
    public static final int PON_EPON = 1;
    public static final int PON_GPON = 2;
    public static final int PON_10G_EPON = 3;
    public static final int PON_XGPON = 4;
    public static final int PON_AGILE = 5;
    public static final int PON_COMBO_XGPON = 6;
    public static final int PON_XGSPON = 7;
    public static final int PON_XGSPON_COMBO = 8;

    private NeObjectUtil() {
    }

    /** SNM switch NE: its type's real type is the SNM one. */
    public static boolean isSnmNeType(int neType) {
        ICmStaticDataProvider provider = provider();
        return provider != null && provider.getNeRealType(neType) == SNM_REAL_TYPE;
    }

    public static boolean isSnmR820Series(int neType) {
        return inFilter(SNM_R820_SERIES, neType);
    }

    public static boolean isSnmOemSeries(int neType) {
        return inFilter(SNM_OEM_SERIES, neType);
    }

    public static boolean isSnmS4820Series(int neType) {
        return inFilter(SNM_S4820_SERIES, neType);
    }

    /** Booster/pre-amplifier EDFA NE. */
    public static boolean isBAEDFASeries(int neType) {
        ICmStaticDataProvider provider = provider();
        return provider != null && provider.isBAEDFASeries(neType);
    }

    public static boolean isPowerBoard(int boardType) {
        return inFilter(POWER_BOARD, boardType);
    }

    public static boolean isFanBoard(int boardType) {
        return inFilter(FAN_BOARD, boardType);
    }

    public static boolean isComboXGPonBoard(int boardType) {
        return isPonType(PON_COMBO_XGPON, boardType);
    }

    public static boolean isXGSPonBoard(int boardType) {
        return isPonType(PON_XGSPON, boardType);
    }

    public static boolean isXGSPonComboBoard(int boardType) {
        return isPonType(PON_XGSPON_COMBO, boardType);
    }

    /** Whether the board type is one of the PON type's boards. */
    static boolean isPonType(int ponType, int boardType) {
        ICmStaticDataProvider provider = provider();
        if (provider == null || provider.getPonTypeMap() == null) {
            return false;
        }
        List<Integer> boards = provider.getPonTypeMap().get(ponType);
        return boards != null && boards.contains(boardType);
    }

    /** Whether type is listed under key in the static data's device filter map. */
    static boolean inFilter(String key, int type) {
        ICmStaticDataProvider provider = provider();
        if (provider == null || provider.getDeviceFilterMap() == null) {
            return false;
        }
        Map<Integer, List<Integer>> entry = provider.getDeviceFilterMap().get(key);
        if (entry != null) {
            for (List<Integer> types : entry.values()) {
                if (types != null && types.contains(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static ICmStaticDataProvider provider() {
        return Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    }
}
