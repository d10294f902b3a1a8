/*
 * Classifies a search keyword as all digits, all ASCII letters, or containing a common CJK
 * ideograph; an empty string matches neither full-match pattern, and a null one throws.
 */
package com.talvitro.locsay.ui.friend.util;

import java.util.regex.Pattern;

/**
 * 搜索关键字的类型判断
 */
public class StringUtils2 {
    private static final Pattern NUMERIC = Pattern.compile("^[0-9]+$");
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");
    private static final Pattern ALPHABET = Pattern.compile("^[A-Za-z]+$");

    public static boolean isNumeric(String str) {
        return NUMERIC.matcher(str).matches();
    }

    public static boolean isContainChinese(String str) {
        return CHINESE.matcher(str).find();
    }

    public static boolean isEnglishAlphabet(String str) {
        return ALPHABET.matcher(str).matches();
    }
}
