/*
 * Inflates a new PurchasableFeatureView from its layout on each createView call, using the
 * inflater service of the stored context.
 */
package app.zentalia;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import com.ebay.app.quaveRia.views.PurchasableFeatureView;

public class PurchasableFeatureViewFactory {

    private Context context;

    public PurchasableFeatureViewFactory(Context context) {
        this.context = context;
    }

    @NonNull
    public PurchasableFeatureView createView() {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no parent and false, the view comes back detached; the cast throws if the layout's
        // root is not a PurchasableFeatureView.
        return (PurchasableFeatureView) li.inflate(R.layout.purchasable_feature_factory_view, null, false);
    }
}
