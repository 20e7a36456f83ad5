package app.ad.promotion;

import com.ebay.app.common.models.ad.Ad;

import app.config4.AppConfig;

/**
 * This class is responsible for calculating the promotion tier for a given Ad.
 * An ad belongs to a promotion tier, which is a numeric value
 * between 0 and 4 (both inclusive), checked in this order:
 * 3 Within the first 3 pages, or premium
 * 2 Within the first configured pages, top ad or home page gallery
 * 1 Within the first configured pages, or featured/plus/highlighted/urgent/any active feature
 * 0 Any other positive page number
 * 4 No ad set, or none of the above
 */

public class AdPromotionTier {
    private Ad ad;
    private AppConfig settings;
    private AdPagePosition position;

    public AdPromotionTier(){
        this(AppConfig.getInstance());
    }

    AdPromotionTier(AppConfig settings) {
        this.settings = settings;
    }

    /**
     * Returns 4 until setAd has been given a non-null ad.
     */
    public int getPromotionLevel(){

        if(this.ad == null || this.position == null) {
            return 4;
        }

        // Tiers are checked from 3 down and the first match wins. Pages 1 to 3 are always tier 3,
        // whatever the configured limits.
        if(qualifiesForTier3()) {
            return 3;

        } else if(qualifiesForTier2()) {
            return 2;

        } else if(qualifiesForTier1()) {
            return 1;

        } else if(this.position.getAdPagePosition() > 0) {
            return 0;

        } else {
            return 4;
        }
    }

    private boolean qualifiesForTier2() {
        // getMinBannerDays is used here as a page limit.
        return (this.position.getAdPagePosition() > 0 && this.position.getAdPagePosition() <= this.settings.getMinBannerDays())
                || this.ad.isTopAd()
                || this.ad.isInHomePageGallery();
    }

    private boolean qualifiesForTier1() {
        return (this.position.getAdPagePosition() > 0 && this.position.getAdPagePosition() <= this.settings.getMaxBannerDays())
                || this.ad.isFeatured()
                || this.ad.isPlus()
                || this.ad.isHighlighted()
                || this.ad.isUrgent()
                || !this.ad.getActiveFeatures().isEmpty();
    }

    private boolean qualifiesForTier3() {
        return (this.position.getAdPagePosition() > 0 && this.position.getAdPagePosition() <= 3)
                || this.ad.isPremium();
    }

    public void setAd(Ad ad) {
        this.ad = ad;
        // The position is rebuilt with every ad, so it always reads the current ad.
        this.position = new AdPagePosition(settings, ad);
    }
}
