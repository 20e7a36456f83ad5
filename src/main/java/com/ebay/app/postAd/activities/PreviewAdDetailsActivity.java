/*
 * Shows a read-only preview of an ad that is being posted or edited, reusing the single-ad details
 * screen with similar ads, DFP ads and AdSense ads turned off. The ad comes from memory: the
 * editing copy or stored ad when the "IsEditAd" and "adId" arguments allow it, otherwise the
 * posting ad, and it is decorated before display. When no ad is found, the parent's own lookup
 * runs. The bottom bar offers only the post button, shown when "RequiredFieldsFilled" was passed,
 * and tapping it finishes with RESULT_OK. Each resume logs a preview event named for posting or
 * editing.
 */
package com.ebay.app.postAd.activities;

import repository.AdRepository;

import decorator.AdDecorator;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.activities.SingleAdDetailsActivity;
import com.ebay.app.common.adDetails.AdDetailsLoader;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.postAd.views.PostAdBottomButtonBar;

import util.StringUtils;

import manager.AdManager;

import com.ebay.app.postAd.transmission.PostAdTracker;

public class PreviewAdDetailsActivity extends SingleAdDetailsActivity {

    private boolean requiredFieldsFilled = false;
    /**
     * Read from the arguments in onCreate and kept across state saves; it only picks the tracking
     * event name.
     */
    private boolean isEditAd = false;;

    @Override
    public boolean showSimilarAds() {
        return false;
    }

    @Override
    protected boolean showDfpAds() {
        return false;
    }

    @Override
    protected boolean showAdSenseAds() {
        return false;
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.preview_ad_details_activity;
    }

    @Override
    protected void initAdFromArgumentsOrFinish() {
        // When previewing, we want to display the local postingAd, which manager has in memory.
        Bundle args = getArguments();
        if (args != null) {
            String adId = args.getString("adId");
            // This local shadows the field of the same name, so reading the flag here does not set
            // the field.
            boolean isEditAd = args.getBoolean("IsEditAd", false);
            // The edit path needs both the flag and a non-empty adId; for example, IsEditAd true
            // with an empty adId still previews the posting ad.
            if (isEditAd && !StringUtils.isEmpty(adId)) {
                Ad ad = AdRepository.getInstance().getEditingAd();
                // The in-progress editing copy wins; the repository's stored ad for adId is used
                // only when there is no editing copy.
                mAd = ad == null ? AdRepository.getInstance().getAd(adId) : ad;
            } else {
                mAd = AdManager.getInstance().getPostingAd();
            }
            if (mAd != null) {
                // Decorate the ad
                AdDecorator adDecorator = new AdDecorator(getApplicationContext());
                // The decorated result replaces mAd, so the details screen renders the decorated
                // ad.
                mAd = adDecorator.decorate(mAd);
            } else {
                // Neither source had an ad, so the parent implementation handles the arguments
                // instead.
                super.initAdFromArgumentsOrFinish();
            }

        } else {
            super.initAdFromArgumentsOrFinish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null) {
            requiredFieldsFilled = args.getBoolean("RequiredFieldsFilled", false);
            isEditAd = args.getBoolean("IsEditAd", false);
        }
        // Runs after the flags are read, because it decides the bar's visibility from
        // requiredFieldsFilled.
        setupButtons();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("RequiredFieldsFilled",requiredFieldsFilled);
        outState.putBoolean("IsEditAd",isEditAd);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        requiredFieldsFilled = savedInstanceState.getBoolean("RequiredFieldsFilled", false);
        isEditAd = savedInstanceState.getBoolean("IsEditAd", false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything leaves the options menu empty on this screen.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackPreview();
    }

    private void setupButtons() {
        PostAdBottomButtonBar buttonBar = (PostAdBottomButtonBar) findViewById(R.id.bottom_button_bar_shown);
        // The preview button is hidden because the user is already looking at the preview.
        buttonBar.showPostButtonOnly();
        buttonBar.setPostAdButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        // The bar starts off-screen, so show() slides it in; hide() keeps it out.
        if (requiredFieldsFilled) {
            buttonBar.show();
        } else {
            buttonBar.hide();
        }
    }

    @Override
    protected void requestAdDetails(Ad ad, AdDetailsLoader.Callback adDetailsCallback) {
        // A fresh loader is made for each request rather than reusing one.
        AdDetailsLoader detailsLoader = new AdDetailsLoader();
        detailsLoader.load(ad, adDetailsCallback);
    }

    private void trackPreview() {
        PostAdTracker tracker = new PostAdTracker();
        // For example, an edit preview logs "EditAdPreview" and a new-ad preview logs
        // "PostAdPreview".
        tracker.track(mAd, isEditAd ? "EditAdPreview" : "PostAdPreview");
    }
}
