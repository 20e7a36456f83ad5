package ad.performancetips;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.myAds.performanceTips.AdPerformanceTip;

/**
 * Defines an object to pass around Ad and
 * performance tip pairs.
 */
public class AdPerformanceTipPair {
    /**
     * Plain holder with no null checks, so either the ad or the tip may be null.
     */
    private Ad ad;
    private AdPerformanceTip tip;

    public AdPerformanceTipPair(Ad ad, AdPerformanceTip tip) {
        this.ad = ad;
        this.tip = tip;
    }

    public Ad getAd() {
        return ad;
    }

    public AdPerformanceTip getTip() {
        return tip;
    }
}
