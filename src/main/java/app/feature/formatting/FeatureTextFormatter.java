/*
 * Builds display text for purchasable features and their prices from Android string resources
 * reached through one context. Currency amounts go through formatAmount, which feeds a currency
 * symbol, a formatted decimal and the default currency code into one format resource. The price,
 * discount and range formatters differ only in which amounts they pass. Feature names and
 * descriptions come from resource ids on SupportedFeature, where -1 marks an absent id. Labels are
 * assembled from the short name plus optional duration and option text.
 */
package app.feature.formatting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.quaveRia.models.PurchasableFeature;
import com.ebay.app.quaveRia.models.PurchasableFeatureSet;
import com.ebay.app.quaveRia.models.PurchasableItem;
import com.ebay.app.quaveRia.models.PurchasableListingTypeSet;
import com.ebay.app.quaveRia.models.SupportedFeature;

import java.math.BigDecimal;

public class FeatureTextFormatter {

    private Context context;

    /**
     * The no-argument form uses the AppInstance2 singleton as the context.
     */
    public FeatureTextFormatter() {
        this(AppInstance2.getInstance());
    }

    public FeatureTextFormatter(Context context) {
        this.context = context;
    }

    public String appendPurchasedSuffix(String text) {
        return text + " - " + context.getString(R.string.purchased_feature_suffix);
    }

    @SuppressLint("StringFormatMatches")
    public String formatAmount(BigDecimal amount, String currencyCode) {
        // The third format argument is SupportedCurrency's default code, independent of the
        // currencyCode passed in.
        return context.getString(R.string.AdapterAmountFormat,
                SupportedCurrency.convertCurrencyCodeToSymbol(currencyCode),
                AppFormatUtils.formatDecimal(amount),
                SupportedCurrency.getDefaultCurrencyCode());
    }

    @NonNull
    public String getFeatureLongDescription(SupportedFeature feature) {
        String longDescription = "";

        if (feature == null) {
            return longDescription;
        }

        // Resource text wins over the feature's own long description; a null feature, or neither
        // source present, gives an empty string, never null.
        if (feature.featureLongDescriptionId != -1) {
            longDescription = context.getString(feature.featureLongDescriptionId);

        } else if (feature.getLongDescription() != null) {
            longDescription = feature.getLongDescription();
        }
        return longDescription;
    }

    public String getFeatureDescription(PurchasableFeature purchasableFeature, SupportedFeature feature) {
        // Uses the same -1 rule, falling back to the purchasable feature's description; both
        // arguments must be non-null.
        if (feature.featureDescriptionId != -1) {
            return context.getString(feature.featureDescriptionId);

        } else {
            return purchasableFeature.getDescription();
        }
    }

    public String getLongDescriptionById(SupportedFeature featureToUpsell) {
        // Expects featureLongDescriptionId to hold a real resource id; there is no -1 fallback
        // here.
        return context.getString(featureToUpsell.featureLongDescriptionId);
    }

    public String formatDuration(PurchasableItem item, boolean withParentheses) {
        String durationStr = "";
        String durationUnit = item.getDurationUnit();
        String durationValue = item.getDuration();
        boolean hasDuration = !TextUtils.isEmpty(durationValue) &&
                !TextUtils.isEmpty(durationUnit);
        if (hasDuration) {
            // The duration unit is the name of a string resource
            String pkgName = context.getApplicationContext().getPackageName();
            // getIdentifier returns 0 when no string resource has that name, and the next check
            // then turns the whole duration into an empty result.
            int durationUnitId = context.getResources().getIdentifier(durationUnit, "string", pkgName);
            if (durationUnitId == 0) {
                return "";
            }

            // Example: duration "7" with parentheses gives " (7 " + unit text + ")"; without them
            // it gives " 7 " + unit text.
            durationStr += " ";
            durationStr += (withParentheses ? "(" : "");
            durationStr += durationValue + " ";
            durationStr += context.getString(durationUnitId);
            durationStr += (withParentheses ? ")" : "");
        }

        return durationStr;
    }

    public String formatOptionDescription(PurchasableFeature item) {
        String optionDescription = item.getOptionDescription();
        if (!TextUtils.isEmpty(optionDescription)) {
            // The leading space lets callers append the result directly, so "Gold" becomes "
            // (Gold)"; an empty or null description gives "".
            return " (" + optionDescription + ")";
        }
        return "";
    }

    public String buildFeatureLabel(
            boolean appendDurationWithParentheses,
            boolean appendOptionDescriptionWithParentheses,
            PurchasableFeature supportedFeatureItem,
            SupportedFeature feature) {

        // Parts are appended in a fixed order: name, then duration (always in parentheses), then
        // option description.
        String featureName = getShortFeatureName(feature);
        if (appendDurationWithParentheses) {
            featureName += formatDuration(supportedFeatureItem, true);
        }
        if (appendOptionDescriptionWithParentheses) {
            featureName += formatOptionDescription(supportedFeatureItem);
        }
        return featureName;
    }

    public String getShortFeatureName(SupportedFeature feature) {
        return context.getString(feature.shortFeatureNameId);
    }

    public String formatDiscountPercentage(PurchasableItem item) {
        return AppFormatUtils.formatPrice(item.getDiscountPercentage().toString());
    }

    public String formatDiscount(PurchasableItem item) {
        // Taking the absolute value first means a discount stored as -5 or as 5 renders the same,
        // as "-" followed by the formatted 5.
        BigDecimal absoluteDiscount = item.getDiscount().abs();
        return "-" + formatAmount(absoluteDiscount, item.getCurrencyCode());
    }

    public String formatPriceRange(PurchasableFeatureSet listingType) {
        BigDecimal min = listingType.getMinPrice();
        BigDecimal max = listingType.getMaxPrice();
        String currencyCode = listingType.getCurrencyCode();

        return formatAmount(min, currencyCode) + " - " + formatAmount(max, currencyCode);
    }

    public String formatListingTypePrice(PurchasableListingTypeSet listingTypes) {
        if (listingTypes == null) {
            return "";
        }
        // Any size other than one, including an empty set, is treated as a range built from the
        // set's min and max.
        boolean hasPriceRange = listingTypes == null || listingTypes.size() != 1;
        if (hasPriceRange) {
            BigDecimal min = listingTypes.getMinPrice();
            BigDecimal max = listingTypes.getMaxPrice();
            String currencyCode = listingTypes.getCurrencyCode();

            if (min == null || max == null) {
                return "";
            } else if (min.compareTo(max) == 0) {
                return formatAmount(min, currencyCode);
            } else {
                return formatAmount(min, currencyCode) + " - " + formatAmount(max, currencyCode);
            }

        } else {
            // A single item shows its amount when it has a currency code. With no code, only an
            // amount equal to zeroWithScale shows the free text, and anything else falls through
            // to "". BigDecimal.equals also compares scale, so a zero with a different scale does
            // not count as free.
            PurchasableItem item = listingTypes.get(0);

            if (item == null || item.getAmount() == null) {
                return "";

            } else if (item.getCurrencyCode() != null) {
                return formatAmount(item.getAmount(), item.getCurrencyCode());

            } else if (item.getAmount().equals(AppFormatUtils.zeroWithScale())) {
                return context.getString(R.string.purchasable_item_amount_free);
            }
        }
        return "";
    }

    public String formatItemPrice(PurchasableItem item) {
        return formatAmount(item.getAmount(), item.getCurrencyCode());
    }
}
