/*
 * Maps each watchlist view element name to an integer resource identifier, for lookups such as
 * findViewById. The fields are static but not final, so they are not compile-time constants, and
 * each use reads the field at runtime instead of inlining its value. The names cover the screen
 * root, toolbar, swipe refresh, recycler list, empty state, banners and each part of an ad row.
 */
package com.ebay.app.domain.watchlist;

public final class R$id {
    public static int activationOverlay = 2131427462;
    public static int ad_list_card_layout = 2131427525;
    public static int appBarLayout = 2131427572;
    public static int center_vertical_guideline = 2131427832;
    public static int dateAndArrowHolder = 2131428016;
    public static int deleteAd = 2131428032;
    public static int deleteAll = 2131428033;
    public static int findSimilarItems = 2131428282;
    public static int noAdsDescription = 2131428776;
    public static int noAdsImage = 2131428777;
    public static int noAdsTitle = 2131428779;
    public static int sponsored_ad_container = 2131429295;
    public static int watchlistAdAttributes = 2131429674;
    public static int watchlistAdCity = 2131429675;
    public static int watchlistAdFeatureBulletPoints = 2131429676;
    public static int watchlistAdHolderContainer = 2131429677;
    public static int watchlistAdImage = 2131429678;
    public static int watchlistAdPriceMainView = 2131429679;
    public static int watchlistAdShare = 2131429680;
    public static int watchlistAdTitle = 2131429681;
    public static int watchlistAdTypeLabel = 2131429682;
    public static int watchlistAdUnavailable = 2131429683;
    public static int watchlistEmpty = 2131429684;
    public static int watchlistPostDate = 2131429685;
    public static int watchlistRecyclerView = 2131429686;
    public static int watchlistRoot = 2131429687;
    public static int watchlistStickyBannerBottom = 2131429688;
    public static int watchlistSwipeRefresh = 2131429689;
    public static int watchlistTopAdArrow = 2131429690;
    public static int watchlist_feature_banner = 2131429691;
    public static int watchlist_toolbar = 2131429693;

    /**
     * The private constructor blocks instances, so callers only read the static fields.
     */
    private R$id() {
    }
}
