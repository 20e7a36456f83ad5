package util;

/**
 * Small string checks used across the app.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** True for null or "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** True when both are null or both hold the same characters. */
    public static boolean areEqual(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    /** Prefixes "http://" when the url names no scheme. */
    public static String withScheme(String url) {
        if (url == null || url.contains("://")) {
            return url;
        }
        return "http://" + url;
    }

    /**
     * Server text made fit for display: HTML entities and tags resolved to plain text and the
     * surrounding whitespace trimmed, e.g. " Cars &amp; Vehicles" gives "Cars & Vehicles". Null
     * stays null.
     */
    public static String sanitize(String text) {
        if (text == null) {
            return null;
        }
        return android.text.Html.fromHtml(text, android.text.Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    /** The text with HTML special characters escaped, e.g. "a<b" gives "a&lt;b". */
    public static String escape(String text) {
        return android.text.TextUtils.htmlEncode(text);
    }
}
