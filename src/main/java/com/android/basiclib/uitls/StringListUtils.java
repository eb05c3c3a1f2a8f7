/*
 * Converts between comma-separated strings and lists of strings.
 */
package com.android.basiclib.uitls;

import java.util.ArrayList;
import java.util.List;

public class StringListUtils {

    /** "a,b,,c" -> [a, b, c]; null or "" -> an empty list. */
    public static List<String> string2CommaList(String str) {
        List<String> list = new ArrayList<>();
        if (str == null) return list;
        // split drops trailing empty strings, and empty items are skipped, so ",a," gives [a];
        // spaces are kept, so "a, b" gives [a, " b"].
        for (String item : str.split(",")) {
            if (!item.isEmpty()) list.add(item);
        }
        return list;
    }

    /** [a, b] -> "a,b". */
    public static String list2CommaStr(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list == null) return "";
        // A null item is appended as "null" by StringBuilder.
        for (String item : list) {
            if (sb.length() > 0) sb.append(',');
            sb.append(item);
        }
        return sb.toString();
    }
}
