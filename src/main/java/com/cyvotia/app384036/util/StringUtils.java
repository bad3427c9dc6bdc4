package com.cyvotia.app384036.util;

public final class StringUtils {

    public static final boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
    
    /**
     * Also true for the word "null" in any case after trimming, for example " NULL ".
     */
    public static final boolean isBlankOrNull(String s) {
        return (isBlank(s)) ? true : s.trim().equalsIgnoreCase("null");
    }
    
}
