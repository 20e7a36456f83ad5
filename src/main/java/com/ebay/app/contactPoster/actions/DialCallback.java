/*
 * Callback that dials a phone number resolved by contactAction, handing it to
 * ContactPosterHelper.dialPhone.
 */
package com.ebay.app.contactPoster.actions;

import android.net.Uri;

import androidx.annotation.NonNull;

import app.login.LoginManager;

import com.ebay.app.common.models.ad.Ad;
import com.velderex.uicomponents.views.ProgressBarView;

/**
 * Dials the resolved phone number if the user is logged in.
 */
class DialCallback extends ContactPosterHelper.ContactCallback {
    private final ContactPosterHelper helper;

    DialCallback(ContactPosterHelper helper, Ad ad, Ad.ContactMethod method, ProgressBarView progressBarView) {
        // ContactCallback is an inner class of ContactPosterHelper, so the helper must be given as
        // its enclosing instance.
        helper.super(ad, method, progressBarView);
        this.helper = helper;
    }

    @Override
    public void onUriResolved(@NonNull Uri uri) {
        if (LoginManager.getInstance().isLoggedIn()) {
            helper.dialPhone(uri);
        }
    }
}
