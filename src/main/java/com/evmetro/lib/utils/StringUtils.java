/*
 * Treats a null string the same as an empty one.
 */
package com.evmetro.lib.utils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return null == s || s.isEmpty();
    }
}
