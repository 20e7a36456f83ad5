/*
 * Loads AdSense search ads into a container when an AdSenseAdEvent arrives while the fragment is
 * resumed. Each load keeps the ad being replaced as previousAdView, so it stays on screen until
 * the new ad reports loaded and destroys it; at most two ad views exist at once. A feature toggle
 * chooses between the AdSense-specific and the plain search ad view. Destroying the fragment
 * empties and hides the container and destroys both ads.
 */
package com.ebay.app.externalAds.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.R;
import com.ebay.app.config.FeatureToggles;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.externalAds.events.AdSenseAdEvent;
import com.ebay.app.externalAds.models.AdSenseSearchAdView;
import com.ebay.app.externalAds.models.SearchAdView;
import com.google.android.gms.ads.search.DynamicHeightSearchAdRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that displays AdSense ads delivered through {@link AdSenseAdEvent}.
 */
public class AdSenseAdFragment extends BaseFragment {

    private SearchAdView adView;
    private SearchAdView previousAdView;
    private int screenWidth;
    private ViewGroup adContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The width is captured once, when the view is created, and passed to every ad view built
        // later.
        screenWidth = displayMetrics.widthPixels;

        adContainer = (ViewGroup) inflater.inflate(R.layout.ad_sense_ad_fragment, container, false);

        return adContainer;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
        // Registration lasts only from onResume to onPause, and the subscription is not sticky, so
        // events posted while paused are never received.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        EventBus.getDefault().register(this);
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        releaseAds();
        super.onDestroy();
    }

    /**
     * A finished load is the point where the replaced ad can go; a click that leaves the app is
     * tracked as a separate event.
     */
    private SearchAdView.AdListener adListener = new SearchAdView.AdListener() {
        @Override
        public void onAdLoaded() {
            trackAnalyticsEvent("AdSense");
            destroyPreviousAd();
        }

        @Override
        public void onAdLeftApplication() {
            trackAnalyticsEvent("AdSenseClick");
        }

    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AdSenseAdEvent event) {
        loadAd(event.getContext(), event.getAdRequest());
    }

    /**
     * Create and load a new AdSense ad, keeping the current one as the previous ad.
     *
     * @param dynamicHeightSearchAdRequest
     *            {@link DynamicHeightSearchAdRequest} object used for the ad request
     */
    private void loadAd(Context context, DynamicHeightSearchAdRequest dynamicHeightSearchAdRequest) {
        // Any older ad still pending is destroyed first. Example: if ad B is still loading when C
        // is requested, A is destroyed here, B becomes the previous ad and C the current one.
        destroyPreviousAd();
        previousAdView = adView;

        if (new FeatureToggles().isAdSenseViewEnabled()) {
            adView = new AdSenseSearchAdView(context, dynamicHeightSearchAdRequest);
        } else {
            adView = new SearchAdView(context, dynamicHeightSearchAdRequest);
        }

        adView.setup(adListener, adContainer, screenWidth);
        adView.load();
    }

    /**
     * Cleanup the ads.
     */
    private void releaseAds() {
        // Views are removed from the container before the ads themselves are destroyed.
        hideAdContainer();
        destroyPreviousAd();
        destroyAd();
    }

    /**
     * Clears the ad locations from any ads and sets them to hidden.
     */
    private void hideAdContainer() {
        adContainer.removeAllViews();
        adContainer.setVisibility(View.GONE);
    }

    /*
     * Destroys the previously loaded ad if it exists.
     */
    private void destroyPreviousAd() {
        if (previousAdView != null) {
            previousAdView.destroy();
            previousAdView = null;
        }
    }

    /*
     * Destroys the current loaded ad if it exists.
     */
    private void destroyAd() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    private void trackAnalyticsEvent(String event) {
        // A new tracker with default settings is built for each event.
        new AnalyticsTracker().withDefaults().sendEvent(event);
    }
}
