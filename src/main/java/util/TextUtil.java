package util;

/**
 * Text checks for the ad network parsers.
 */
public final class TextUtil {
    private TextUtil() {
    }

    /** True for text that is neither null nor "". */
    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }
}
