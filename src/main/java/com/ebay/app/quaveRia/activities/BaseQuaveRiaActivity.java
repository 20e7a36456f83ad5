/*
 * Shared base for promotion purchase screens. It holds the order passed as "feature_order", a
 * purchase flow from the app config, and the analytics page key the user came from. onCreate
 * resolves that key in order: saved state first, then "PostAdSuccess" for new ads, then the
 * tracker's previous page view. onSaveInstanceState keeps the key, so purchase events keep their
 * source across recreation. The tracking methods build checkout, success and failure events from
 * the order and the repository's copy of its ad. Back press is held while a new or edited ad's
 * order is not in review; otherwise the screen closes and a purchase-closed event is posted on the
 * bus.
 */
package com.ebay.app.quaveRia.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.ebay.app.R;
import com.ebay.app.common.activities.DrawerActivity;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.quaveRia.models.PaymentMethod;
import com.ebay.app.quaveRia.models.PurchasableItemOrder;
import com.ebay.app.quaveRia.models.PurchasableItemOrderHelper;
import com.velderex.analytics.AnalyticsBuilder;
import com.velderex.analytics.AnalyticsTracker;
import app.config4.AppConfig;
import events.FeaturePurchaseClosedEvent;
import bus.EventDispatcher;
import app.quaveria.flow.PurchaseFlow;
import app.analytics.AnalyticsExtensionsKt;
import repository.AdRepository2;

public abstract class BaseQuaveRiaActivity extends DrawerActivity
{

    /**
     * Source page added to every trackOrder event; it is restored from the saved bundle on
     * recreation.
     */
    private String fromPageKey;
    protected PurchasableItemOrder order;
    /**
     * Created during field initialization, before onCreate runs, with this activity handed to the
     * config's factory.
     */
    protected PurchaseFlow presenter = AppConfig.getInstance().getPurchaseFlow(this);

    public PurchaseFlow getPresenter()
    {
        return presenter;
    }

    public void trackCheckout(PurchasableItemOrder order, PaymentMethod method)
    {
        // A null method is tracked with an empty payment type, and no order id is passed at
        // checkout.
        trackOrder(order, "FeatureAdAttempt", "checkout", method != null ? method.getType() : "", null);
    }

    public void trackOrder(PurchasableItemOrder order, String event, String label, String paymentType, String orderId)
    {
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();

        // order_id is attached only to FeatureAdSuccess events with a non-empty id, so the null id
        // passed by trackCheckout never adds one.
        if(!TextUtils.isEmpty(orderId) && event.equals("FeatureAdSuccess")){
            analyticsBuilder.setParam("order_id", orderId);
        }

        String trackingLabel = PurchasableItemOrderHelper.getTrackingLabel(order);

        // The ad may be absent from the repository; then the ad details are null, but the ad id is
        // still set below.
        Ad ad = AdRepository2.getInstance().getAd(order.getSingleOrderAdId());
        analyticsBuilder.setAdDetails(ad != null ? ad.toAdDetails() : null);
        analyticsBuilder.setLabel(trackingLabel);
        analyticsBuilder.setDefaultPageName();
        // The extension adds the order's items with the source page, payment type and the
        // "checkout" or "purchase" label; then the ad id is set and the event fires.
        AnalyticsExtensionsKt.withPurchaseItems(analyticsBuilder, order, fromPageKey, paymentType, label)
                .setAdId(order.getSingleOrderAdId())
                .trackEvent(event);
    }

    public void trackOrderFailure(PurchasableItemOrder order, String error)
    {
        // Single-ad orders get ad details and a label built from that ad's items followed by
        // ";error:" plus the message; other orders send only "error:" plus the message.
        if (order.isSingleOrder())
        {
            Ad ad = AdRepository2.getInstance().getAd(order.getSingleOrderAdId());
            new AnalyticsBuilder()
                    .setAdDetails(ad != null ? ad.toAdDetails() : null)
                    .setDefaultPageName()
                    .appendLabel(PurchasableItemOrderHelper.INSTANCE.getTrackingLabel(order.getOrderedItemsForAd(order.getSingleOrderAdId())))
                    .appendLabel(";error:" + error)
                    .trackEvent("FeatureAdFail");
        }
        else
        {
            new AnalyticsBuilder()
                    .setDefaultPageName()
                    .appendLabel("error:" + error)
                    .trackEvent("FeatureAdFail");
        }
    }

    public void trackOrderSuccess(PurchasableItemOrder order, PaymentMethod paymentMethod, String orderId)
    {
        trackOrder(order, "FeatureAdSuccess", "purchase", paymentMethod != null ? paymentMethod.getType() : "" , orderId);
    }

    protected void setFirstPass(boolean showReview)
    {
        // Inverted: when the review is shown straight away, the first-pass flag is cleared.
        mFirstPass = !showReview;
    }

    public abstract void onBackNavigation();
    /**
     * Does nothing by default, so unless a subclass overrides it, a back press on a pending new or
     * edited ad is swallowed.
     */
    public void onBackWithPendingOrder(PurchasableItemOrder order){}
    public abstract void showOrderComplete();

    @Override
    public boolean atTopLevelScreen()
    {
        return false;
    }

    @Override
    protected String getActivityTitle()
    {
        return getString(R.string.Promote);
    }

    @Override
    public boolean isPromoteActivity()
    {
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // Orders already in review, or for ads that are neither new nor edited, fall through to
        // the normal back behavior.
        if (order != null && (order.isNewAd() || order.isEditedAd()) && !order.isInReview())
        {
            // A new or edited ad still has a pending order; let the subclass decide
            onBackWithPendingOrder(order);
            return;
        }
        super.onBackPressed();
        // The closed event is posted only on this path, after the parent handles back; the
        // pending-order branch returns before reaching it.
        EventDispatcher.getDefault().post(new FeaturePurchaseClosedEvent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Bundle extras = getArguments();
        // order may be null; the checks below and in onBackPressed tolerate a missing argument.
        order = extras.getParcelable("feature_order");
        if (savedInstanceState != null)
        {
            // On recreation the saved key wins even over the new-ad rule, so the source stays the
            // same.
            fromPageKey = savedInstanceState.getString("fromPageKey");
        }
        else
        {
            if (order != null && order.isNewAd())
            {
                fromPageKey = "PostAdSuccess";
            }
            else
            {
                fromPageKey = AnalyticsTracker.getInstance().getPageViewBack();
            }
        }

        // The parent's onCreate runs only after order and fromPageKey are set.
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar home button takes the same route as system back, including the
            // pending-order check.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("fromPageKey", fromPageKey);
    }
}
