// Stands in for utilcode's StringUtils (com.blankj:utilcode 1.30.7 is built on AndroidX).
package com.blankj.utilcode.util;

public final class StringUtils {

    private StringUtils() {
    }

    /** True for null or a string that is empty once trimmed. */
    public static boolean isTrimEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
