package app.zentalia;

import com.ebay.app.quaveRia.models.PurchasableFeature;

import java.util.List;

/**
 * Receives the purchasable features for the ad with the given ID.
 */
public interface FeatureListener {

    /**
     * @param adId The relevant ad's ID
     * @param features The features list
     */
    void onFeaturesReceived(String adId, List<PurchasableFeature> features);
}
