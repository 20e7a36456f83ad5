/*
 * High-priority tip that the provider returns for both photo conditions: zero pictures or at most
 * 3, outside the feature-key category. Its action logs an EditAdBegin event with the edit-button
 * tag and the photos reason, then opens EditAdActivity for the ad with the context captured from
 * createAction.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;
import android.content.Intent;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.postAd.activities.EditAdActivity;
import com.velderex.uicomponents.R;

public class NoPhotosPerformanceTip extends AdPerformanceTip {

    public NoPhotosPerformanceTip(Ad ad) {
        super(ad);
    }

    @Override
    public Runnable createAction(final Context context) {
        return new Runnable() {
            @Override
            public void run() {
                trackEvent("EditAdBegin", withTag("PerformanceTip=AdNeedsPhotos"));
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
        return com.ebay.app.domain.vip.R.string.AddPhotosPerformanceTip;
    }

}
