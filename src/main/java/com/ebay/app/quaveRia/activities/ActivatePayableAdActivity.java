/*
 * Sends ad-activation analytics on top of the inherited promotion purchase screen. The order hooks
 * look up the ad in the repository by the order's single ad id and attach its details when the ad
 * is found. The back press reads the ad from the launch arguments instead. Each hook sends its
 * activation-specific event first, then delegates to the parent so the parent's own handling still
 * runs.
 */
package com.ebay.app.quaveRia.activities;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.quaveRia.models.PaymentMethod;
import com.ebay.app.quaveRia.models.PurchasableItemOrder;
import com.velderex.analytics.AnalyticsBuilder;
import repository.AdRepository2;

public class ActivatePayableAdActivity extends QuaveRiaActivity
{
    @Override
    public void trackOrderFailure(PurchasableItemOrder order, String error)
    {
        Ad ad = AdRepository2.getInstance().getAd(order.getSingleOrderAdId());
        new AnalyticsBuilder()
                .setAdDetails(ad != null ? ad.toAdDetails() : null)
                .setDefaultPageName()
                .trackEvent("ActivateAdFail");
        // The parent also sends FeatureAdFail here, so one failure produces both an ActivateAdFail
        // and a FeatureAdFail event.
        super.trackOrderFailure(order, error);
    }

    @Override
    public void trackOrderSuccess(PurchasableItemOrder order, PaymentMethod paymentMethod, String orderId)
    {
        Ad ad = AdRepository2.getInstance().getAd(order.getSingleOrderAdId());
        new AnalyticsBuilder()
                .setAdDetails(ad != null ? ad.toAdDetails() : null)
                .setDefaultPageName()
                .trackEvent("ActivateAdSuccess");
        super.trackOrderSuccess(order, paymentMethod, orderId);
    }

    @Override
    public void onBackPressed() {
        // The ad comes from the "ad" argument, not the repository; if it is missing, the event is
        // still sent with null ad details.
        final Ad ad = getArguments().getParcelable("ad");
        new AnalyticsBuilder()
                .setAdDetails(ad != null ? ad.toAdDetails() : null)
                .setDefaultPageName()
                .trackEvent("ActivateAdCancel");
        // The parent may call onBackWithPendingOrder instead of closing, but the cancel event has
        // already been sent either way.
        super.onBackPressed();
    }
}
