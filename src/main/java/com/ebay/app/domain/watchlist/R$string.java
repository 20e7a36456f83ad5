/*
 * Integer identifiers for the watchlist's string resources. As in the other holders here, the
 * fields are static and non-final, and the private constructor blocks instances.
 */
package com.ebay.app.domain.watchlist;

public final class R$string {
    public static int AppName = 2132082726;
    public static int PushNotificationTitle = 2132083065;
    public static int WatchlistActionPermissionDescription = 2132083265;
    public static int WatchlistAdNotAvailable = 2132083266;
    public static int WatchlistDelete = 2132083267;
    public static int WatchlistDeleteAll = 2132083268;
    public static int WatchlistDeleteUndo = 2132083269;
    public static int WatchlistFindSimilar = 2132083270;
    public static int WatchlistNoItemsHeader = 2132083271;
    public static int WatchlistNoItemsInstructions = 2132083272;
    public static int WatchlistSelectionsKey = 2132083273;
    public static int WatchlistSharedPrefName = 2132083274;
    public static int WatchlistTitle = 2132083275;

    /**
     * Private so that the class is only used through its static fields.
     */
    private R$string() {
    }
}
