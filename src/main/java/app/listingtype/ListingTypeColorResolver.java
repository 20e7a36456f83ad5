package app.listingtype;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.ebay.app.R;

import java.util.Map;

import app.config4.AppConfig;

/**
 * Helper to determine the color of a package based on config values, with
 * reasonable defaults.
 */
public class ListingTypeColorResolver { 

    /**
     * Types not present in the configured package colors fall back to the primary text color.
     */
    public int getListingTypeColor(Context context, String listingType) {
        Map<String, Integer> colorIds = AppConfig.getInstance().getPackageColors();
        int color;
        if (colorIds.containsKey(listingType)) {
            // Map values are color resource ids, resolved here against the given context.
            color = colorIds.get(listingType);
            return ContextCompat.getColor(context, color);
        }
        else {
            return ContextCompat.getColor(context, R.color.textPrimaryLightBackground);
        }
    }
}
