/*
 * Callbacks from FeatureOptionSelector: the chosen feature when an option is selected, or onCancel
 * from its delete button.
 */
package app.purchase.ui;

import com.ebay.app.quaveRia.models.PurchasableFeature;

public interface FeatureOptionListener {
    void onFeatureSelected(PurchasableFeature feature);

    void onCancel();
}
