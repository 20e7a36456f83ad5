/*
 * High-priority tip that the provider returns when an ad's description is missing or under 300
 * characters and no earlier condition matched. Its action logs an EditAdBegin event with the
 * edit-button tag and the longer-description reason, then opens EditAdActivity for the ad. It uses
 * the context captured from createAction, so that context must be able to start activities when
 * the runnable runs.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;
import android.content.Intent;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.postAd.activities.EditAdActivity;
import com.velderex.uicomponents.R;

public class MinimalDescriptionPerformanceTip extends AdPerformanceTip {

    public MinimalDescriptionPerformanceTip(Ad ad) {
        super(ad);
    }

    @Override
    public Runnable createAction(final Context context) {
        return new Runnable() {
            @Override
            public void run() {
                trackEvent("EditAdBegin", withTag("PerformanceTip=AdNeedsLongerDescription"));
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
        return com.ebay.app.domain.vip.R.string.AdNeedsLongerDescription;
    }

}
