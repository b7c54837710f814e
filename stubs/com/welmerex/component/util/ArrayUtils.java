/* Stand-in for the NM client core (host): array helpers for the id lists of the command files ("1,2,3"). */
package com.welmerex.component.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    /** "1, 2;3" gives {1, 2, 3}; null or blank gives an empty array. */
    public static int[] stringToArr(String text) {
        String[] parts = split(text);
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Integer.decode(parts[i]);
        }
        return result;
    }

    public static long[] stringToLongArr(String text) {
        String[] parts = split(text);
        long[] result = new long[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Long.decode(parts[i]);
        }
        return result;
    }

    public static Vector<Integer> toList(int[] array) {
        Vector<Integer> list = new Vector<Integer>();
        if (array != null) {
            for (int v : array) {
                list.add(v);
            }
        }
        return list;
    }

    public static List<Integer> toArrayList(int[] array) {
        return new ArrayList<Integer>(toList(array));
    }

    private static String[] split(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new String[0];
        }
        List<String> parts = new ArrayList<String>();
        for (String p : text.trim().split("[,;\\s]+")) {
            if (!p.isEmpty()) {
                parts.add(p);
            }
        }
        return parts.toArray(new String[parts.size()]);
    }
}
