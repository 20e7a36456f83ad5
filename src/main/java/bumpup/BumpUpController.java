package bumpup;

import android.view.View;

import com.ebay.app.quaveRia.models.PurchasableFeature;

/**
 * Holds the bump-up feature offered in a repost panel, for the view it was made for; the view
 * keeps no reference to the feature itself.
 */
public class BumpUpController {

    private final View view;
    private PurchasableFeature feature;

    public BumpUpController(View view) {
        this.view = view;
    }

    /** Replaces the feature held; null clears it. */
    public void setFeature(PurchasableFeature feature) {
        this.feature = feature;
    }
}
