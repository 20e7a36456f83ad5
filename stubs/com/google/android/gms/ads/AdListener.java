// Stand-in for the unserved Google Mobile Ads SDK (play-services-ads-api): ad life-cycle callbacks, all empty by default (the int-code
// failure and left-application callbacks of older SDK versions are kept, because the app overrides them).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
        onAdFailedToLoad(adError.getCode());
    }

    /** Older callback form; the stand-in calls it from onAdFailedToLoad(LoadAdError). */
    @Deprecated
    public void onAdFailedToLoad(int errorCode) {
    }

    @Deprecated
    public void onAdLeftApplication() {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
