/*
 * Low-priority default tip that the provider alternates with the reply-quickly tip when no
 * condition matches. Its action logs a begin event and posts a ShareEvent on the default EventBus,
 * leaving the sharing to whichever subscriber handles it; the context is not used.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;

import app.ads.model2.ShareEvent;
import org.greenrobot.eventbus.EventBus;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

public class SharePerformanceTip extends AdPerformanceTip {
    public SharePerformanceTip(Ad ad) {
        super(ad, Priority.LOW);
    }

    @Override
    public Runnable createAction(Context context) {
        return new Runnable() {
            @Override
            public void run() {
                trackEvent("ZalteRoBegin", "PerformanceTip=ZalteRoTip");
                EventBus.getDefault().post(new ShareEvent());
            }
        };
    }

    @Override
    public int getTitleResId() {
        return R.string.Share;
    }

    @Override
    public int getMessageResId() {
        return R.string.ZalteRoTip;
    }
}
