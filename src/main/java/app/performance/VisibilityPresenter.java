/*
 * Maps an ad's state and promotion level onto one of three indicator levels, or hides the
 * indicator.
 */
package app.performance;

import android.view.View;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.myAds.views.AdPerformanceVisibilityIndicator;

import app.ad.promotion.AdPromotionTier;

/**
 * Responsible for setting the visibility indicator of an ad
 */
public class VisibilityPresenter {

    private AdPerformanceVisibilityIndicator indicator;
    private AdPromotionTier performanceScorer;

    public VisibilityPresenter(AdPerformanceVisibilityIndicator indicator) {
        this(indicator, new AdPromotionTier());
    }

    protected VisibilityPresenter(AdPerformanceVisibilityIndicator indicator, AdPromotionTier scorer) {
        this.indicator = indicator;
        this.performanceScorer = scorer;
    }

    /**
     * Main method to handle setting the appropriate view (drives the UI)
     * based on the promotion level of the ad
     */
    public void updateVisibility(Ad ad) {
        // Hidden for a null ad or for one that is neither active nor pending.
        if (ad == null || (!ad.isActive() && !ad.isPending())) {
            indicator.setVisibility(View.GONE);
            return;
        }

        // Pending ads always show low, without consulting the scorer.
        if (ad.isPending()) {
            indicator.setVisibilityLow();
            return;
        }

        // The scorer reads the ad set here, so this must precede getPromotionLevel.
        performanceScorer.setAd(ad);
        int promotionLevel = performanceScorer.getPromotionLevel();

        // Levels 2 and 3 show high, 1 medium, 0 low and 4 hides the indicator; any other value
        // leaves it as it was, so level 5 changes nothing.
        switch (promotionLevel) {
            case 2:
            case 3:
                indicator.setVisibilityHigh();
                break;
            case 1:
                indicator.setVisibilityMedium();
                break;
            case 0:
                indicator.setVisibilityLow();
                break;
            case 4:
                indicator.setVisibility(View.GONE);
                break;
        }
    }

}
