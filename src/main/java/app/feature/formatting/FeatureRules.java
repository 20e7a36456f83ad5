package app.feature.formatting;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.quaveRia.models.PurchasableFeature;
import com.ebay.app.quaveRia.models.PurchasableFeatureSet;
import com.ebay.app.quaveRia.models.PurchasableItem;
import com.ebay.app.quaveRia.models.SupportedFeature;

import java.math.BigDecimal;
import java.util.List;

import app.config4.AppConfig;

/**
 * Rules for the paid features offered on an ad: which of them the app can show (the config's
 * promote feature list), which an ad already has, which are fees and which apply by themselves.
 */
public class FeatureRules {

    /** The app's description of the feature, matched by API name; null if the app does not offer it. */
    public SupportedFeature getSupportedFeature(PurchasableItem feature) {
        if (feature == null || feature.getName() == null) {
            return null;
        }
        for (SupportedFeature supportedFeature : AppConfig.getInstance().getPromoteFeatureData()) {
            if (feature.getName().equalsIgnoreCase(supportedFeature.apiName)) {
                return supportedFeature;
            }
        }
        return null;
    }

    /** True when the ad has bought this feature already (a purchased name containing its name). */
    public boolean isAlreadyPurchased(PurchasableFeature feature, Ad ad) {
        if (feature == null || ad == null || feature.getName() == null) {
            return false;
        }
        for (String purchased : ad.getPurchasedFeatures()) {
            if (purchased != null && purchased.contains(feature.getName())) {
                return true;
            }
        }
        return false;
    }

    /** True when the feature is currently active on the ad. */
    public boolean isIncludedInAd(PurchasableFeature feature, Ad ad) {
        return feature != null && ad != null && ad.getActiveFeatures() != null
                && ad.getActiveFeatures().contains(feature.getName());
    }

    /** Features the config marks as always enabled come with the ad and cannot be unticked. */
    public boolean isAutoApplied(PurchasableFeature feature) {
        SupportedFeature supportedFeature = getSupportedFeature(feature);
        return supportedFeature != null && supportedFeature.alwaysEnabled;
    }

    public boolean isFee(PurchasableFeature feature) {
        return feature != null && (feature.isFee() || feature.isListingFee());
    }

    /** Fees and features that apply by themselves stay enabled in the list. */
    public boolean isPrimaryFeature(PurchasableFeature feature) {
        return isFee(feature) || isAutoApplied(feature);
    }

    /** A fee has to be paid when it costs more than nothing. */
    public boolean requiresPayment(PurchasableFeature fee) {
        BigDecimal amount = fee == null ? null : fee.getAmount();
        return amount != null && amount.signum() > 0;
    }

    /** Checked when the feature, or the same feature in the given list, is ticked. */
    public boolean isFeatureChecked(PurchasableFeature feature, List<PurchasableFeature> features) {
        if (feature == null) {
            return false;
        }
        if (feature.isChecked()) {
            return true;
        }
        if (features != null) {
            for (PurchasableFeature other : features) {
                if (feature.equals(other) && other.isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A set is shown when the app offers its feature and the config does not hide it. */
    public boolean shouldShowFeatureSet(PurchasableFeatureSet featureSet, boolean isPostingFeatureGroup) {
        if (featureSet == null || featureSet.getFirst() == null) {
            return false;
        }
        SupportedFeature supportedFeature = getSupportedFeature(featureSet.getFirst());
        return supportedFeature != null && !supportedFeature.ignoreDisplay;
    }

    /** The tooltip is shown for features that have one and that the ad has not bought yet. */
    public boolean shouldShowTooltip(PurchasableFeature feature, Ad ad) {
        SupportedFeature supportedFeature = getSupportedFeature(feature);
        return supportedFeature != null && supportedFeature.toolTipLayout != 0 && !isAlreadyPurchased(feature, ad);
    }

    /** The feature a payable ad starts with: the fee of the package, if it has one. */
    public PurchasableFeature getDefaultFeature(List<PurchasableFeature> features) {
        if (features == null) {
            return null;
        }
        for (PurchasableFeature feature : features) {
            if (isFee(feature)) {
                return feature;
            }
        }
        return null;
    }
}
