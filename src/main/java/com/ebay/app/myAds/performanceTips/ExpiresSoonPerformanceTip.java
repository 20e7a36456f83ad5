/*
 * High-priority tip for an ad close to expiry. It shares the Repost title and repost action of the
 * expired tip, but uses an expires-soon source tag and an about-to-expire message. The default
 * provider's AD_EXPIRES_SOON step returns null rather than this tip, so a subclass overriding
 * unusedTip could return it.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.domain.vip.R;

import ads.RepostAdController;

public class ExpiresSoonPerformanceTip extends AdPerformanceTip {
    public ExpiresSoonPerformanceTip(Ad ad) {
        super(ad);
    }

    @Override
    public Runnable createAction(Context context) {
        return new Runnable() {
            @Override
            public void run() {
                new RepostAdController(ad).repostWithSource("PerformanceTip=AdExpiresSoon");
            }
        };
    }

    @Override
    public int getTitleResId() {
        return R.string.Repost;
    }

    @Override
    public int getMessageResId() {
        return R.string.ListingAboutToExpire;
    }
}
