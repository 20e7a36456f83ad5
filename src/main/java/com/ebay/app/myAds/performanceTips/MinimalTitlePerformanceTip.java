/*
 * High-priority tip for an ad whose title is missing or under 3 characters; MINIMAL_TITLE is the
 * last condition the provider checks. Its action logs an EditAdBegin event with the edit-button
 * tag and the longer-title reason, then opens EditAdActivity for the ad using the context captured
 * from createAction.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;
import android.content.Intent;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.postAd.activities.EditAdActivity;
import com.velderex.uicomponents.R;

public class MinimalTitlePerformanceTip extends AdPerformanceTip {

    public MinimalTitlePerformanceTip(Ad ad) {
        super(ad);
    }

    @Override
    public Runnable createAction(final Context context) {
        return new Runnable() {
            @Override
            public void run() {
                trackEvent("EditAdBegin", withTag("PerformanceTip=AdNeedsLongerTitle"));
                Intent intent = EditAdActivity.createIntent(ad.getId());
                context.startActivity(intent);
            }
        };
    }

    @Override
    public int getTitleResId() {
        return R.string.Edit;
    }

    @Override
    public int getMessageResId() {
        return com.ebay.app.domain.vip.R.string.AdNeedsLongerTitle;
    }
}
