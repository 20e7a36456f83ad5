/*
 * Loads an Ad Manager banner only after a Prebid bid round ends. loadAd checks connectivity,
 * attaches the listener and passes the built request to loadPrebidAd, which creates a banner ad
 * unit through PrebidManager using sizes from buildPrebidSizes. The first bid callback to arrive,
 * complete or timeout, posts the real view load to the main thread, and the inherited
 * requestCompleted flag then blocks further loads. destroy stops the ad unit's auto refresh and
 * cancels any load still pending.
 */
package com.belrevex.commercialsdk.dfp_prebid;

import adview.AdManagerViewPlugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import bidding.BidListener;
import bidding.PrebidManager;

import com.belrevex.commercialsdk.SponsoredAdType;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.ArrayList;
import java.util.List;

import org.prebid.mobile.BannerAdUnit;

public class DfpAdViewWithPrebidPlugin extends AdManagerViewPlugin {
    /**
     * Sizes left out of the Prebid size list; matching uses AdSize equality, so FLUID entries from
     * the configuration are dropped.
     */
    private final List<AdSize> ignoredSizes = new ArrayList<AdSize>() {{
        add(AdSize.FLUID);
    }};
    private BannerAdUnit bannerAdUnit = null;
    /**
     * Volatile so bid callbacks and posted main-thread tasks see a destroy whichever thread runs
     * them.
     */
    private volatile boolean destroyed = false;
    /**
     * Bound to the main looper so the view load runs on the UI thread even when bid callbacks
     * arrive elsewhere.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    DfpAdViewWithPrebidPlugin(Context context, DfpWithPrebidConfiguration configuration,
                              boolean online, boolean isPreloadAd) {
        super(context, configuration, online, isPreloadAd);
    }

    private void loadPrebidAd(AdManagerAdView adManagerAdView, AdManagerAdRequest adManagerAdRequest) {
        DfpWithPrebidConfiguration dfpConfig = (DfpWithPrebidConfiguration) configuration;

        // Stops the previous unit's auto refresh before replacing it, so repeated loads leave only
        // one active unit.
        clearBannerAdUnit();
        //initialize new bannerAdUnit
        bannerAdUnit = PrebidManager.getInstance().createBannerAdUnit (
                adManagerAdRequest,
                dfpConfig.getPrebidConfigId(),
                dfpConfig.getPrebidConfig(),
                dfpConfig.getPrebidTimeout(),
                buildPrebidSizes(dfpConfig.getAdSizes()),
                new BidListener() {
                    @Override
                    public void onComplete(String message) {
                        // Only the first of onComplete and onTimeout posts a load, and only if not
                        // yet destroyed; setting requestCompleted afterwards turns every later
                        // callback into a no-op.
                        if (!requestCompleted && !destroyed) {
                            mainHandler.post(() -> loadAdOnSuccess(adManagerAdView));
                        }
                        requestCompleted = true;
                    }

                    @Override
                    public void onTimeout() {
                        if (!requestCompleted && !destroyed) {
                            mainHandler.post(() -> loadAdOnTimeout(adManagerAdView));
                        }
                        requestCompleted = true;
                    }

                    private void loadAdOnSuccess(AdManagerAdView adManagerAdView) {
                        // Checked again because destroy may run between posting and execution.
                        if (adManagerAdView != null && !destroyed) {
                            adManagerAdView.loadAd(adRequestBuilder.build());
                        }
                    }

                    private void loadAdOnTimeout(AdManagerAdView adManagerAdView) {
                        if (adManagerAdView != null && !destroyed) {
                            adManagerAdView.loadAd(adRequestBuilder.build());
                        }
                    }
                }
        );
    }

    private List<Pair<Integer, Integer>> buildPrebidSizes(AdSize[] adSizes) {
        List<Pair<Integer, Integer>> sizes = new ArrayList();
        // Null or empty input gives an empty list; otherwise each kept size becomes a width/height
        // pair, e.g. 320x50 plus FLUID gives [(320, 50)].
        if(adSizes != null && adSizes.length != 0) {
            for (AdSize adSize : adSizes) {
                if (!ignoredSizes.contains(adSize)) {
                    sizes.add(new Pair(Integer.valueOf(adSize.getWidth()),
                            Integer.valueOf(adSize.getHeight())));
                }
            }
            // If every configured size was ignored, e.g. only FLUID, a single (0, 0) pair is sent
            // instead.
            if (sizes.isEmpty()) {
                sizes.add(new Pair(Integer.valueOf(0), Integer.valueOf(0)));
            }
        }
        return sizes;
    }

    private void clearBannerAdUnit() {
        if (bannerAdUnit != null) {
            bannerAdUnit.stopAutoRefresh();
            bannerAdUnit = null;
        }
    }

    @Override
    public void destroy() {
        clearBannerAdUnit();
        // Posted loads and bid callbacks that run later see this and skip loading.
        destroyed = true;
    }

    @Override
    public SponsoredAdType getSponsoredAdType() {
        return SponsoredAdType.DFP_WITH_PREBID;
    }

    @Override
    public void loadAd(AdManagerAdView adView, AdListener listener) {
        // Once a request has completed or failed, further calls do nothing.
        if(!requestCompleted) {
            if(!isOnline()) {
                // Failure is reported on a later message-loop pass, not inside this call;
                // notifyLoadFailed also marks the request completed.
                new Handler().post(() -> notifyLoadFailed(listener));
            }
            else{
                if(listener != null) {
                    adView.setAdListener(listener);
                }

                // Without a request builder nothing is requested and onAdRequested is not called.
                if(adRequestBuilder != null) {
                    loadPrebidAd(adView, adRequestBuilder.build());
                    // Reported as soon as bidding starts; the view load itself follows later from
                    // the bid callback.
                    onAdRequested();
                }
            }
        }
    }

    private void notifyLoadFailed(AdListener listener) {
        requestCompleted = true;
        if (listener != null) {
            LoadAdError loadAdError =
                    new LoadAdError(3, "Prebid ad failed to load",
                            "Unknown", null, null);
            listener.onAdFailedToLoad(loadAdError);
        }
    }
}
