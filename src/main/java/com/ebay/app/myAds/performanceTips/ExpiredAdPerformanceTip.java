/*
 * High-priority tip for an expired ad, titled Repost with an expired-listing message. The provider
 * checks AD_EXPIRED first, so this tip wins over every other condition. Its action reposts the ad
 * through RepostAdController with an expiry source tag and ignores the context.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.domain.vip.R;

import ads.RepostAdController;

public class ExpiredAdPerformanceTip extends AdPerformanceTip {

    public ExpiredAdPerformanceTip(Ad ad) {
        super(ad);
    }

    @Override
    public Runnable createAction(Context context) {

        return new Runnable() {
            @Override
            public void run() {
                new RepostAdController(ad).repostWithSource("PerformanceTip=AdExpired");
            }
        };
    }

    @Override
    public int getTitleResId() {
        return R.string.Repost;
    }

    @Override
    public int getMessageResId() {
        return R.string.ListingHasExpired;
    }
}
