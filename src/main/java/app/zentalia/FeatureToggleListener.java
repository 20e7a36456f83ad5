package app.zentalia;

import com.ebay.app.quaveRia.models.PurchasableFeature;

/**
 * Called after a feature is switched on or off, with its new state.
 */
public interface FeatureToggleListener {

    /**
     * @param feature the feature that was toggled
     * @param isEnabled whether the feature is now enabled
     */
    void onFeatureToggled(PurchasableFeature feature, boolean isEnabled);
}
