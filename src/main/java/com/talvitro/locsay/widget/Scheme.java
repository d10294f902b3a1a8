/*
 * Classifies an image address by its prefix into a file path or anything else.
 */
package com.talvitro.locsay.widget;

/**
 * 图片地址的来源类型
 */
public enum Scheme {
    FILE("file://"), UNKNOWN("");

    private final String prefix;

    Scheme(String prefix) {
        this.prefix = prefix;
    }

    public static Scheme ofUri(String uri) {
        if (uri != null && uri.toLowerCase().startsWith(FILE.prefix)) {
            return FILE;
        }
        return UNKNOWN;
    }
}
