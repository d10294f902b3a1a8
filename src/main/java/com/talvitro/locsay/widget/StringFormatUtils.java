package com.talvitro.locsay.widget;

import java.util.List;

public class StringFormatUtils {

    /**
     * Joins the items with the separator, e.g. ["a", "b"] and ',' give "a,b". An empty list gives "".
     */
    public static String listToString(List<String> list, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
