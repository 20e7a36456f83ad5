/*
 * Holds integer resource IDs. Declaration order does not follow the values: for example,
 * feature_selector_duration (2131492879) comes after max_length_comment_delete (2131492956).
 */
package com.ebay.app;

public final class R$integer {
    public static int activity_fade_duration = 2131492866;
    public static int gg_home_columns = 2131492880;
    public static int home_feed_columns = 2131492883;
    public static int max_length_comment_delete = 2131492956;
    public static int preference_fragment_scrollbarStyle = 2131492980;
    public static int feature_selector_duration = 2131492879;
    public static int num_columns = 2131492978;

    private R$integer() {
    }
}
