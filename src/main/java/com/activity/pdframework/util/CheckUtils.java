/*
 * Null-safe emptiness tests for strings and lists; the NoEmpty forms are plain negations, so null
 * always counts as empty.
 */
package com.activity.pdframework.util;

import java.util.List;

/**
 * 空值判断
 */
public class CheckUtils {

    /**
     * null, "" and text of blanks only are empty.
     */
    public static boolean isEmptyStr(String str) {
        // trim() drops whitespace at both ends, so " " and "\t" are empty too.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNoEmptyStr(String str) {
        return !isEmptyStr(str);
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNoEmptyList(List<?> list) {
        return !isEmptyList(list);
    }
}
