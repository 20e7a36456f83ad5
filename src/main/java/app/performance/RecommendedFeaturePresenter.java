/*
 * Shows a recommended purchasable feature for one ad, or hides the view. setAd feeds the ad to the
 * promotion scorer and, if the ad qualifies, registers the repository listener and starts a
 * feature load. Once a response for the current ad arrives, the listener unregisters itself, then
 * hides the view on error or looks up the feature and its display format to fill the view. A click
 * on the action button builds a purchase order for that feature, sends an analytics event and
 * starts the purchase.
 */
package app.performance;

import android.view.View;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.RepositoryListener;
import com.ebay.app.domain.vip.R;
import com.ebay.app.quaveRia.FeatureConstants;
import com.ebay.app.quaveRia.models.PurchasableFeature;
import com.ebay.app.quaveRia.models.PurchasableItemOrder;
import com.ebay.app.quaveRia.models.PurchasableItemPackage;
import com.ebay.app.quaveRia.models.SupportedFeature;
import com.ebay.app.myAds.views.AdPerformanceRecommendedFeature;
import com.velderex.analytics.AnalyticsBuilder;

import app.ads.api.ApiError;
import app.config4.AppConfig;
import app.feature.formatting.FeatureRules;
import app.ad.promotion.AdPromotionTier;
import app.purchase2.PurchaseRepository;
import util.StringUtils;

public class RecommendedFeaturePresenter {

    private Ad ad;
    private AdPerformanceRecommendedFeature featureView;
    private AdPromotionTier performanceScorer;
    private FeatureRules supportedFeatures;
    private AppConfig manager;
    private PurchaseRepository featureLoader;

    /**
     * Responses are matched by ad id; one for a different ad leaves the listener registered and
     * the view unchanged.
     */
    private RepositoryListener.RepositoryListenerAdapter<PurchasableItemPackage> listener = new RepositoryListener.RepositoryListenerAdapter<PurchasableItemPackage>() {

        @Override
        public void onSuccess(String adId, PurchasableItemPackage result) {
            refreshFeatureLoader(adId);
            updateFeature(adId);
        }

        @Override
        public void onError(String adId, ApiError error) {
            refreshFeatureLoader(adId);
            hideFeatureView(adId);
        }

        private void hideFeatureView(String adId) {
            // A null ad counts as a match, so any error hides the view once the ad has been
            // cleared.
            if (ad == null || StringUtils.areEqual(ad.getId(), adId)) {
                featureView.setVisibility(View.GONE);
            }
        }

        private void refreshFeatureLoader(String adId) {
            if (ad == null || StringUtils.areEqual(ad.getId(), adId)) {
                featureLoader.removeListener(listener);
            }
        }
    };

    public RecommendedFeaturePresenter(AdPerformanceRecommendedFeature recommendedFeatureView) {
        this(recommendedFeatureView, new AdPromotionTier(), new FeatureRules(), AppConfig.getInstance(),
                PurchaseRepository.getInstance());
    }

    /**
     * Takes every collaborator explicitly; the public constructor supplies a new scorer and rules
     * object plus the AppConfig and PurchaseRepository singletons.
     */
    protected RecommendedFeaturePresenter(AdPerformanceRecommendedFeature recommendedFeatureView, AdPromotionTier promotionTier,
                                          FeatureRules rules, AppConfig manager, PurchaseRepository featureLoader) {
        this.featureView = recommendedFeatureView;
        this.performanceScorer = promotionTier;
        this.supportedFeatures = rules;
        this.manager = manager;
        this.featureLoader = featureLoader;
    }

    private void showFeature(PurchasableFeature feature, SupportedFeature featureFormat) {
        featureView.setVisibility(View.VISIBLE);
        featureView.setActionButtonOnClickListener(createPurchaseClickListener(feature));

        featureView.setHeaderText(R.string.IncreaseYourVisibility, featureFormat.shortFeatureNameId);

        int featureGraphicHelpInfoResId = featureFormat.featureGraphicHelpInfo;
        // -1 means no graphic, and in that case setDescriptiveImage is not called at all.
        if (featureGraphicHelpInfoResId != -1) {
            featureView.setDescriptiveImage(featureGraphicHelpInfoResId);
        }

        if (hasLongDescription(featureFormat)) {
            featureView.setDescriptionVisible(true);
            featureView.setDescriptionText(featureFormat.featureLongDescriptionId);
        } else {
            featureView.setDescriptionVisible(false);
        }
    }

    private View.OnClickListener createPurchaseClickListener(final PurchasableFeature feature) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ad is read when the button is clicked, so the order uses whichever ad was set
                // most recently.
                PurchasableItemOrder purchaseOrder = new PurchasableItemOrder(ad.getId(), FeatureConstants.SellingPoint.SELLER_VIP);
                purchaseOrder.addFeatureToOrder(ad.getId(), feature);
                sendFeatureBeginEvent(feature.getName());

                // An agent is created from the view's context on every click, after the analytics
                // event has been sent.
                manager.createAgentForContext(featureView.getContext()).startPurchase(purchaseOrder);
            }
        };
    }

    /**
     * For a feature named Bump the label is RecommendedFeature=Bump; a null ad sends null ad
     * details.
     */
    private void sendFeatureBeginEvent(String featureName) {
        new AnalyticsBuilder()
                .setAdDetails(ad != null ? ad.toAdDetails() : null)
                .setLabel("RecommendedFeature=" + featureName)
                .setCategoryName("sVIP")
                .trackEvent("FeatureAdBegin");

    }

    private boolean hasLongDescription(SupportedFeature featureFormat) {
        return featureFormat.featureLongDescriptionId != -1;
    }

    private void updateFeature(String adId) {
        if (ad == null) {
            featureView.setVisibility(View.GONE);
            return;
        }

        // Skips responses for another ad, so a late result for an earlier ad cannot overwrite the
        // current view.
        if (StringUtils.areEqual(ad.getId(), adId)) {
            PurchasableFeature feature = manager.getSgConfig().getFeatureForAd(ad);
            SupportedFeature featureFormat = supportedFeatures.getSupportedFeature(feature);

            // Either a feature missing from the config or one without a supported format hides the
            // view.
            if (feature == null || featureFormat == null) {
                featureView.setVisibility(View.GONE);
                return;
            }

            showFeature(feature, featureFormat);
        }
    }

    public void setAd(Ad ad) {
        this.ad = ad;
        // The scorer must see the new ad before its promotion level is read on the next line.
        performanceScorer.setAd(ad);

        // Null, inactive or promotion-level-3 ads hide the view without registering the listener
        // or loading features.
        if (ad == null || !ad.isActive() || performanceScorer.getPromotionLevel() == 3) {
            featureView.setVisibility(View.GONE);
            return;
        }

        // Registering first means a response delivered during loadFeaturesForAd still reaches the
        // listener.
        featureLoader.addListener(listener);
        featureLoader.loadFeaturesForAd(ad);
    }

    public Ad getAd() {
        return ad;
    }

}
