package com.alrarex.masterapp.util;

import android.net.Uri;

public class StringUtils
{
    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * Removes every leading and trailing c, e.g. "\"a\"" with '"' gives "a". Null stays null.
     */
    public static String trimChar(String text, char c) {
        if (text == null) {
            return null;
        }
        int start = 0;
        int end = text.length();
        while (start < end && text.charAt(start) == c) {
            start++;
        }
        while (end > start && text.charAt(end - 1) == c) {
            end--;
        }
        return text.substring(start, end);
    }

    /**
     * The package name that a store URL names in its id parameter, e.g.
     * "https://play.google.com/store/apps/details?id=a.b" gives "a.b"; "" when there is none.
     */
    public static String getIdParam(String storePath) {
        String id = isBlank(storePath) ? null : Uri.parse(storePath.trim()).getQueryParameter("id");
        return id == null ? "" : id;
    }

    /**
     * The text between the first open and the next close after it; with inclusive the open and
     * close are kept. Throws IllegalArgumentException when either is missing.
     */
    public static String substringBetween(String content, String open, String close, boolean inclusive) {
        int start = content.indexOf(open);
        int end = start < 0 ? -1 : content.indexOf(close, start + open.length());
        if (end < 0) {
            throw new IllegalArgumentException(open + "..." + close + " not found");
        }
        return inclusive ? content.substring(start, end + close.length()) : content.substring(start + open.length(), end);
    }
}
