package com.ebay.app.common.adDetails.views;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

/**
 * Default policy: every neighbour page is shown, the standard layout is used, and nothing is
 * blocked. enabled stays false unless a subclass sets it.
 */
public class AdDetailsViewPolicy {
    protected boolean enabled = false;

    /**
     * Should the page for this ad be shown when swiping?
     *
     * @param previousOrNextAd The ad that will be shown if visible
     * @return True if the option should be shown, or false if it should be omitted
     */
    public boolean isPageVisible(Ad previousOrNextAd) {
        return true;
    }

    /**
     * Gets the layout id for the ad details page for the given policy
     *
     * @return The layout ID to use
     */
    public int getLayoutId(Ad ad) {
        return R.layout.ad_details_activity;
    }

    public boolean isBlocked(Ad ad) {
        return false;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
