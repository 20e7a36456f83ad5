/*
 * Low-priority tip for a pending ad, checked third after the expired and paused conditions. Its
 * action logs an EditAdBegin event with the edit-button tag and opens the sell-your-item edit flow
 * with the ad's details, using the context the lambda captures from createAction.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.syi.common.ui.SellYourItemActivity;
import com.velderex.uicomponents.R;

public class PendingAdPerformanceTip extends AdPerformanceTip {

    public PendingAdPerformanceTip(Ad ad) {
        super(ad, Priority.LOW);
    }

    @Override
    public Runnable createAction(Context context) {
        return () -> {
            trackEvent("EditAdBegin",
                       withTag("PerformanceTip=AdNeedsPhotos"));
            SellYourItemActivity.launchEdit(context, ad.toAdDetails());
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
