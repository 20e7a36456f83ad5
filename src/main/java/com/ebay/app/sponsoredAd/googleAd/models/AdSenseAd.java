/*
 * Wraps one Google search-ad view for a sponsored ad slot. loadAd moves to the main thread, builds
 * the SearchAdView once and adds it to the slot's container. It then sends a request unless the
 * session came from a deep link or AdWords attribution. The caller's callback is kept in
 * pendingCallback and handed over at most once, by the listener on load or failure or by the
 * timeout, whichever runs first. Request, response and click analytics use the channel, client ID
 * and query from AdSenseParams, and pause, resume and destroy are forwarded to the view.
 */
package com.ebay.app.sponsoredAd.googleAd.models;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.ebay.app.R;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.utils.AttributionState;
import com.ebay.app.common.utils.DensityUtils;
import com.ebay.app.common.utils.DisplayUtils;
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig;
import com.ebay.app.sponsoredAd.googleAd.renderers.AdRenderer;
import com.ebay.app.sponsoredAd.googleAd.renderers.DetailAdRenderer;
import com.ebay.app.sponsoredAd.googleAd.renderers.SrpAdRenderer;
import com.ebay.app.sponsoredAd.googleAd.utils.SessionDeepLinkSource;
import com.ebay.app.sponsoredAd.models.AdSlot;
import com.ebay.app.sponsoredAd.models.BaseSponsoredAd;
import com.ebay.core.logging.LogUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.search.DynamicHeightSearchAdRequest;
import com.google.android.gms.ads.search.SearchAdView;

public class AdSenseAd extends BaseSponsoredAd {
    private static final String TAG = LogUtils.makeTag(AdSenseAd.class);

    /**
     * Null until loadAdView builds it and again after destroy; loadAdView skips building while it
     * is set.
     */
    protected SearchAdView adView;
    /**
     * Set only by the listener's onAdLoaded and reset by destroy; isReady reports this value.
     */
    protected boolean adLoaded = false;
    /**
     * Defaults to AFS; the request and response tracking methods send nothing for any other type.
     */
    protected AdSenseType adSenseType = AdSenseType.AFS;
    protected AdSenseParams adParams;
    /**
     * Holds the caller's callback while a load is outstanding; whichever of success, failure or
     * the timeout runs first consumes it and nulls it.
     */
    private BaseSponsoredAd.LoadCallback pendingCallback;
    private ViewGroup container;

    /**
     * Set when the ad opens, so onAdLeftApplication counts a click only after an open.
     */
    private boolean clicked = false;

    public AdSenseAd(AdSlot slot, AdSenseParams adSenseParams) {
        super(slot);
        this.adParams = adSenseParams;
        this.container = slot.getContainer();
    }

    @Override
    public void loadAd(final BaseSponsoredAd.LoadCallback callback) {
        //the adview must be created on the UI thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LogUtils.logDebug(TAG, "Loading: " + getAdSlot().getSlotType());
                loadAdView(callback);
                // requestAd runs even when loadAdView returned early; it then either requests
                // again on the existing view or only logs that the view is null.
                requestAd();
            }
        });
    }

    @Override
    public AdRenderer createAdRenderer() {
        // Search-results slot types get the results renderer; every other slot type falls through
        // to the detail renderer.
        switch (getAdSlot().getSlotType()) {
            case SRP_TOP:
            case SRP_DISPLAY:
            case SRP_TEXT:
                return new SrpAdRenderer(getAdSlot().getAdConfig());
            default:
                return new DetailAdRenderer(getAdSlot().getAdConfig());
        }
    }

    @Override
    public AdInterface.AdProvider getAdProvider() {
        return AdInterface.AdProvider.ADSENSE_AD;
    }

    @Override
    public boolean isReady() {
        return adLoaded;
    }

    public DynamicHeightSearchAdRequest buildAdRequest() {
        return adParams.createRequest(getAdSlot().getAdConfig());
    }

    private void loadAdView(BaseSponsoredAd.LoadCallback callback) {
        // Returns without building a view or storing the callback, so requestAd then finds no
        // view.
        if (getAdSlot().getContext() == null) {
            return;
        }

        if (adView != null) {
            return;
        }

        Resources resources = getAdSlot().getContext().getResources();
        // Only the sign of width is checked; a negative value means the offset is wider than the
        // screen, and the load fails at once without creating a view.
        int width = DensityUtils.pxToDp(DisplayUtils.getScreenWidth(getAdSlot().getContext()) - resources.getDimensionPixelSize(R.dimen.adsense_width_offset), resources);
        if (width < 0) {
            LogUtils.logDebug(TAG, "AdSense: onAdFailedToLoad; The width is less than zero. width=" + width);
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        this.pendingCallback = callback;
        adView = new SearchAdView(getAdSlot().getContext());
        adView.setAdSize(AdSize.SEARCH);
        // Height 0 keeps the view collapsed until onAdLoaded switches it to WRAP_CONTENT.
        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        adView.setAdUnitId(getAdUnitId());
        adView.setAdListener(new AdListenerAdapter() {
            @Override
            public void onAdLoaded() {
                adLoaded = true;

                LogUtils.logDebug(TAG, "AdSense: onAdLoaded: " + getAdSlot().getSlotType());
                adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                trackResponseSuccess();

                if (pendingCallback != null) {
                    pendingCallback.onSuccess(AdSenseAd.this);
                    pendingCallback = null;
                }

                if (container != null) {
                    container.removeAllViews();
                }

                pendingCallback = null;

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                LogUtils.logDebug(TAG, "AdSense: onAdFailedToLoad; errorCode " + getErrorMessage(errorCode) + " : " + getAdSlot().getSlotType());
                trackResponseFailure(errorCode);

                // Nulling after the call means a later timeout finds no callback and reports
                // nothing further.
                if (pendingCallback != null) {
                    pendingCallback.onFailure();
                    pendingCallback = null;
                }

                if (container != null) {
                    container.removeAllViews();
                }
            }

            @Override
            public void onAdOpened() {
                LogUtils.logDebug(TAG, "AdSense: onAdOpened");
                clicked = true;
            }

            @Override
            public void onAdClosed() {
                LogUtils.logDebug(TAG, "AdSense: onAdClosed");
            }

            @Override
            public void onAdLeftApplication() {
                LogUtils.logDebug(TAG, "AdSense: onAdLeftApplication");
                // Only a leave-application event that follows an open is tracked as a click.
                if (clicked) {
                    trackClick("AdSenseClick");
                }
            }

        });

        // A view that already has a parent cannot be added to another ViewGroup, so any existing
        // parent is detached first.
        removeFromParent(adView);
        if (container != null) {
            container.addView(adView);
        }

    }

    protected String getAdUnitId() {
        return SponsoredAdConfig.Companion.getInstance().getAdSenseAdUnitId();
    }

    private void removeFromParent(SearchAdView adView) {
        ViewParent parent = adView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(adView);
        }
    }

    private void requestAd() {
        // Requests are skipped when the session has a deep-link source or AdWords attribution;
        // either skip reaches the last branch's log message.
        if (adView != null && !SessionDeepLinkSource.getInstance().hasDeepLinkSource() && !AttributionState.getInstance().isFromAdWords()) {
            try {
                adView.loadAd(buildAdRequest());
                if (adParams != null) {
                    trackRequestSuccess();
                }
                // The timeout is armed only after loadAd returns without throwing; an
                // IllegalStateException skips both the tracking and the timeout.
                scheduleTimeout();
            } catch (IllegalStateException e) {
                LogUtils.logError(TAG, "The ad is not in the right state:" + e.getMessage(), e);
            }
        } else if (adView == null) {
            LogUtils.logDebug(TAG, "Ad view is null");
        } else {
            LogUtils.logDebug(TAG, "AdSense is disabled due to AdWords attribution");
        }
    }

    private void trackClick(String event) {
        // Click tracking has no AFS check, unlike the request and response tracking below.
        new AnalyticsTracker()
                .withDefaults()
                .setLabel("channel=" + getChannel() + ";")
                .appendLabel("clientId=" + getClientId() + ";")
                .appendLabel("query=" + getQuery())
                .sendEvent(event);
    }

    private void trackRequestSuccess() {
        // Only AFS ads emit request, response and failure events.
        if(adSenseType != AdSenseType.AFS) {
            return;
        }

        new AnalyticsTracker()
                .withDefaults()
                .setLabel("channel=" + getChannel() + ";")
                .appendLabel("clientId=" + getClientId() + ";")
                .appendLabel("query=" + getQuery())
                .sendEvent("AdSenseRequestSuccess");
    }

    private void trackResponseSuccess() {
        if(adSenseType != AdSenseType.AFS) {
            return;
        }

        new AnalyticsTracker()
                .withDefaults()
                .setLabel("channel=" + getChannel() + ";")
                .appendLabel("clientId=" + getClientId() + ";")
                .appendLabel("query=" + getQuery())
                .sendEvent("AdSenseResponseSuccess");
    }

    private void trackResponseFailure(int errorCode) {
        if(adSenseType != AdSenseType.AFS) {
            return;
        }

        new AnalyticsTracker()
                .withDefaults()
                .setLabel("channel=" + getChannel() + ";")
                .appendLabel("clientId=" + getClientId() + ";")
                .appendLabel("query=" + getQuery() + ";")
                .appendLabel("responseError=" + getErrorMessage(errorCode))
                .sendEvent("AdSenseResponseFail");
    }

    private void scheduleTimeout() {
        // Reports a failure if the ad has not loaded within ten seconds
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pendingCallback != null) {
                    LogUtils.logDebug(TAG, "Ad request timeout");
                    pendingCallback.onFailure();
                    pendingCallback = null;
                }
            }
        }, 10 * 1000);
    }


    @Override
    public void resume() {
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void pause() {
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void destroy() {
        if (adView != null) {
            // Clearing the listener first stops SDK callbacks that arrive after teardown from
            // updating this object.
            adView.setAdListener(null);
            adView.destroyDrawingCache();
            adView.destroy();
            adView = null;
        }

        adLoaded = false;
        super.destroy();
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public View getAdView() {
        return adView;
    }

    /**
     * Returns the measured width minus widthInDp, or 0 for a null view; for example, a measured
     * width of 360 and widthInDp of 320 give 40.
     */
    public static int measuredWidthDiff(View view, int widthInDp) {
        if (view == null) {
            return 0;
        }
        return view.getMeasuredWidth() - widthInDp;
    }

    public String getChannel() {
        AdSlot slot = getAdSlot();
        if (slot != null && slot.getSlotType() != null) {
            // Slot types whose name starts with ZSRP use the ZSRP channel and every other type
            // uses the regular one; a missing slot, slot type or params gives an empty string.
            if (slot.getSlotType().toString().startsWith("ZSRP")) {
                return adParams != null ? adParams.getZsrpChannel() : "";
            } else {
                return adParams != null ? adParams.getChannel() : "";
            }
        }

        return "";
    }

    public String getClientId() {
        // Missing params or a null value become an empty string, so these analytics labels never
        // read null.
        return (adParams != null && adParams.getClientId() != null) ? adParams.getClientId() : "";
    }

    public String getQuery() {
        return (adParams != null && adParams.getQuery() != null) ? adParams.getQuery() : "";
    }

    private String getErrorMessage(int errorCode) {
        // Maps codes 0 to 3 to readable names for logs and the responseError label; any other code
        // gives Unknown error.
        switch (errorCode) {
            case 0:
                return "ERROR_CODE_INTERNAL_ERROR";
            case 1:
                return "ERROR_CODE_INVALID_REQUEST";
            case 2:
                return "ERROR_CODE_NETWORK_ERROR";
            case 3:
                return "ERROR_CODE_NO_FILL";
        }

        return "Unknown error";
    }

    /**
     * No-op implementations of the AdListener callbacks, so a subclass overrides only the ones it
     * needs.
     */
    public static class AdListenerAdapter extends AdListener {
        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }

        @Override
        public void onAdLeftApplication() {
        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdLoaded() {
        }
    }

    protected enum AdSenseType {
        AFS,
        AFSH
    }
}
