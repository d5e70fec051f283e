// Stand-in for the living-body detection SDK (com.valmeza.livingdetection.util.StringUtil); not the SDK.
package com.valmeza.livingdetection.util;

public final class StringUtil {
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
