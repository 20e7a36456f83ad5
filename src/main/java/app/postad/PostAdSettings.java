/*
 * Holds four process-wide static settings for ad posting, which are set together.
 */
package app.postad;

/**
 * Global settings used when posting ads.
 */
public class PostAdSettings {
    private static boolean testMode;
    private static boolean debugEnabled;

    private static String environmentName;
    private static String sessionToken;


    /**
     * Each call overwrites all four values at once, including with null strings; nothing here
     * validates them.
     */
    public static void configure(
        boolean testMode,
        boolean debugEnabled,
        String environmentName,
        String sessionToken) {

        PostAdSettings.testMode = testMode;
        PostAdSettings.debugEnabled = debugEnabled;
        PostAdSettings.environmentName = environmentName;
        PostAdSettings.sessionToken = sessionToken;
    }
}
