/*
 * Formats a count: empty below 1, the digits from 1 to 99, "..." from 100 up.
 */
package notification;

public class CountFormatter {
    public static String formatCount(int count) {
        if (count < 1) {
            return "";
        }
        if (count < 100) {
            return Integer.toString(count);
        }
        return "...";
    }
}
