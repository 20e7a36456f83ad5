/*
 * Low-priority, message-only tip that the provider rotates with the share tip when no condition
 * matches. createAction and getTitle both return null, so callers must handle a tip with neither
 * an action nor a title.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.domain.vip.R;

public class ReplyQuicklyPerformanceTip extends AdPerformanceTip {

    public ReplyQuicklyPerformanceTip(Ad ad) {
        super(ad, Priority.LOW);
    }

    @Override
    public Runnable createAction(Context context) {
        return null;
    }

    @Override
    public int getTitleResId() {
        // This value is never looked up, because getTitle below is overridden and skips the
        // resource lookup.
        return -1;
    }

    @Override
    public String getTitle(Context context) {
        return null;
    }

    @Override
    public int getMessageResId() {
        return R.string.ReplyQuicklyTip;
    }
}
