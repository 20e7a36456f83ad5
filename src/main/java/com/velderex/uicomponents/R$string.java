/*
 * Maps each string name to an integer resource ID; Context.getString or Resources.getString turns
 * the ID into text for the current locale, and getString(id, args) fills in format placeholders.
 * The field holds a key, never the text, so concatenating it into a message yields digits instead
 * of words.
 */
package com.velderex.uicomponents;

public final class R$string {
    public static int Colon = 2132082768;
    public static int Deactivate = 2132082795;
    public static int Edit = 2132082811;
    public static int NetworkIsNotAvailable = 2132082947;
    public static int PayToActivate = 2132082980;
    public static int PleaseViewThisAd = 2132082999;
    public static int Price = 2132083025;
    public static int Save = 2132083166;
    public static int ServerError = 2132083205;
    public static int Share = 2132083209;
    public static int ZalteRoEmailSubjectTitle = 2132083210;
    public static int ZalteRoFooter = 2132083211;
    /**
     * ZalteRoFooter, ZalteRoFooterWithLink and ZalteRoShortFooterWithLink are three separate
     * strings, so the text of one is not shared by the others.
     */
    public static int ZalteRoFooterWithLink = 2132083212;
    public static int ZalteRoHtml = 2132083213;
    public static int ZalteRoShortFooterWithLink = 2132083214;
    public static int ShareThisAd = 2132083216;
    public static int UnknownError = 2132083246;
    public static int Unpause = 2132083248;
    public static int add_photos = 2132083339;
    public static int apply = 2132083376;
    public static int camera_text = 2132083482;
    public static int cancel = 2132083484;
    public static int clear = 2132083662;
    public static int close = 2132083665;
    /**
     * The four dialog_watchlist_notification_ strings supply title, description and positive and
     * negative button labels as separate IDs, 2132083807 to 2132083810.
     */
    public static int dialog_watchlist_notification_description = 2132083807;
    public static int dialog_watchlist_notification_negative = 2132083808;
    public static int dialog_watchlist_notification_positive = 2132083809;
    public static int dialog_watchlist_notification_title = 2132083810;
    public static int done = 2132083821;
    public static int email = 2132083838;
    public static int favorite = 2132083941;
    public static int got_it_text = 2132084008;
    public static int highlyRatedTooltipText = 2132084026;
    public static int ignore = 2132084032;
    public static int library_text = 2132084174;
    public static int network_failure_content = 2132084501;
    public static int network_failure_title = 2132084502;
    public static int next = 2132084510;
    public static int ok = 2132084546;
    /**
     * read_less and read_more are consecutive (2132084910, 2132084911) but are independent
     * entries; switching the label means choosing one ID or the other.
     */
    public static int read_less = 2132084910;
    public static int read_more = 2132084911;
    public static int refine = 2132084915;
    /**
     * refineTooltipDescription and refineTooltipTitle, along with refine_tooltip_description and
     * refine_tooltip_title, are four different IDs; the camelCase and snake_case pairs are not
     * aliases, and their text may differ.
     */
    public static int refineTooltipDescription = 2132084916;
    public static int refineTooltipTitle = 2132084917;
    public static int refine_tooltip_description = 2132084925;
    public static int refine_tooltip_title = 2132084926;
    public static int report_ad = 2132084939;

    /**
     * The private constructor prevents instances from being created outside the class.
     */
    private R$string() {
    }
}
