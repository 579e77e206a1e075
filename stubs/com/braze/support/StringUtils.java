// Stand-in for Braze's Android SDK (not served by any reachable registry): string helpers.
package com.braze.support;

public class StringUtils {
    public static boolean isNullOrBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
