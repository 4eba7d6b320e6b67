package com.braterix.weather.common.util;

/**
 * Number conversions for the server's text values. Empty or non-numeric text gives 0.
 */
public final class Convert {

    private Convert() {
    }

    public static String toString(int value) {
        return String.valueOf(value);
    }

    public static int toInt32(String value) {
        if (StrUtil.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
