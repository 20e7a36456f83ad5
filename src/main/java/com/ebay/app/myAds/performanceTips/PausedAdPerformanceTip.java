/*
 * High-priority tip for a paused ad, titled as an unpause action. Its action logs an
 * ActivateAdBegin event, asks AdRepository2 to activate the ad, and then posts an
 * AdDetailsLoadedEvent for the seller VIP page type; the context is not used.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;

import app.ads.model2.AdDetailsLoadedEvent;
import repository.AdRepository2;
import org.greenrobot.eventbus.EventBus;

import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.domain.vip.R;

public class PausedAdPerformanceTip extends AdPerformanceTip {

    public PausedAdPerformanceTip(Ad ad) {
        super(ad);
    }

    @Override
    public Runnable createAction(Context context) {
        return new Runnable() {
            @Override
            public void run() {
                trackEvent("ActivateAdBegin", "PerformanceTip=AdIsPaused");
                AdRepository2.getInstance().activate(ad);
                // Sticky: the event stays on the bus, so subscribers that register afterwards
                // still receive it.
                EventBus.getDefault().postSticky(new AdDetailsLoadedEvent(ad, PageType.SELLER_VIP));
            }
        };
    }

    @Override
    public int getTitleResId() {
        return R.string.UnpausePaused;
    }

    @Override
    public int getMessageResId() {
        return R.string.ListingIsPaused;
    }

}
