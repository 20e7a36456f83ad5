package com.ebay.app.common.utils;

/**
 * Number parsing helpers for values that arrive as text from the API.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * Parses the text as a decimal int; null, blank or malformed text (surrounding spaces are
     * ignored) gives the default.
     */
    public static int parseIntOrDefault(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
