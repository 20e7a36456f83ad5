/*
 * High-priority tip for an ad whose isPayable check passes, titled pay-to-activate. Its action
 * first logs an ActivateAdBegin event. It then has AppConfig create an agent for the captured
 * context and start a purchase order for the ad's id at the seller VIP selling point.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;

import app.config4.AppConfig;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.quaveRia.FeatureConstants;
import com.ebay.app.quaveRia.models.PurchasableItemOrder;
import com.velderex.uicomponents.R;

public class PendingPaymentPerformanceTip extends AdPerformanceTip {

    public PendingPaymentPerformanceTip(Ad ad) {
        super(ad);
    }

    @Override
    public Runnable createAction(final Context context) {
        return new Runnable() {
            @Override
            public void run() {
                trackEvent("ActivateAdBegin", "PerformanceTip=AdIsPendingPayment");
                AppConfig.getInstance().createAgentForContext(context).startPurchase(new PurchasableItemOrder(ad.getId(), FeatureConstants.SellingPoint.SELLER_VIP));
            }
        };
    }

    @Override
    public int getTitleResId() {
        return R.string.PayToActivate;
    }

    @Override
    public int getMessageResId() {
        return com.ebay.app.domain.vip.R.string.ListingPendingPayment;
    }

}
