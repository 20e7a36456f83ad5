/*
 * Base for picking which purchasable feature to offer an ad. A subclass implements
 * selectBumpUpFeature and asks findUnpurchasedFeature for a feature by name. That method looks the
 * name up among the repository's features for the ad's id and drops any feature the ad has already
 * bought.
 */
package app.ad.promotion;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.quaveRia.models.PurchasableFeature;

import java.util.List;

import app.purchase2.PurchaseRepository;

/*
 * Use this class to choose a PurchasableFeature that maps to bump up for AdModel.
 * It also filters out the choice if the ad already has this feature purchased.
 */
public abstract class BumpUpFeatureSelector{
    private PurchaseRepository featureRepository;

    /**
     * Each purchased entry is tested by substring, so a purchased "AD_BUMP_UP_MULTI" also counts
     * as "AD_BUMP_UP"; a null feature is never treated as purchased.
     */
    private boolean isAlreadyPurchased(PurchasableFeature feature, Ad ad) {
        if (feature != null){
            for (String feat : ad.getPurchasedFeatures()){
                if (feat.contains(feature.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    protected PurchasableFeature findUnpurchasedFeature(Ad ad, String name) {
        List<PurchasableFeature> features = featureRepository.getFeatures(ad.getId());
        if (null != features){
            for (PurchasableFeature feature : features){
                // Names match ignoring case here, while the purchased check is case-sensitive; the
                // first match wins, and null means there was none.
                if (name.equalsIgnoreCase(feature.getName())
                        && !isAlreadyPurchased(feature, ad)) {
                    return feature;
                }
            }
        }
        return null;
    }

    public BumpUpFeatureSelector(){
        this(PurchaseRepository.getInstance());
    }

    protected BumpUpFeatureSelector(PurchaseRepository featureRepository){
        this.featureRepository = featureRepository;
    }
    public abstract PurchasableFeature selectBumpUpFeature(Ad ad);
}
