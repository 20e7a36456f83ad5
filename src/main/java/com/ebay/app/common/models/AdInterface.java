/*
 * Defines the shared contract for ad objects. Callers drive each ad's lifecycle through pause,
 * resume and destroy, and read its AdProvider to tell what kind of item it is.
 */
package com.ebay.app.common.models;

/**
 * Interface to be implemented by all ad objects.
 */
public interface AdInterface {

    /**
     * Each constant tags one kind of ad or list item; AdInfo, for example, falls back to INFO when
     * no provider is given.
     */
    enum AdProvider {
        ADSENSE_AD,
        ADSENSE_BACKFILL_AD,
        SRP_TEXT_AD,
        DFP_AD,
        CLASSIFIED,
        NATIVE_DFP_AD,
        INFO,
        EXTENDED_SEARCH_INFO,
        SMAATO_DISPLAY_AD,
        NUDGE,
        MY_ADS_PAYPAL_NUDGE,
        INSTANT_CASH_OFFER_BANNER,
        EMPTY,
        SPONSORED_AD,
        NEW_SRP_TOP_AD,
        NEW_SRP_BOTTOM_AD,
        NEW_SRP_TEXT_AD,
        NEW_SRP_TEXT_AD_PAGE_BASED,
        NEW_SRP_DISPLAY_AD,
        SRP_CR_FB_MEDIATION_AD,
        HOME_FEED_DISPLAY_AD,
        HOME_FEED_TEXT_AD,
        LIBERTY_AD,
        SAVE_SEARCH_NUDGE,
        PET_INSURANCE_BANNER,
        GUMTREE_PAY_SETTINGS,
        ZIP_RECRUITER_AD
    }

    void pause();

    void resume();

    void destroy();

    AdProvider getAdProvider();
}
