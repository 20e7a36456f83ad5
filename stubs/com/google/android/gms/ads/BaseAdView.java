// Stand-in for the unserved Google Mobile Ads SDK (play-services-ads-api): base of the banner views. No ad is ever served here: each
// loadAd reports "no fill" (AdRequest.ERROR_CODE_NO_FILL) to the listener, on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;

public abstract class BaseAdView extends ViewGroup {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private AdSize adSize;
    private String adUnitId;
    private boolean paused;
    private boolean destroyed;

    protected BaseAdView(Context context) {
        super(context);
    }

    protected BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    /**
     * Here a second call just replaces the size, while the SDK's view throws IllegalStateException
     * once a size has been set.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on BaseAdView.");
        }
        this.adUnitId = adUnitId;
    }

    protected void requestAd(AdRequest request) {
        if (destroyed) {
            return;
        }
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on BaseAdView before loadAd is called.");
        }
        if (getAdSizeForLoad() == null) {
            throw new IllegalStateException("The ad size must be set before loadAd is called.");
        }
        mainHandler.post(() -> {
            AdListener listener = adListener;
            if (!destroyed && listener != null) {
                listener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL,
                        "No ad config.", MobileAds.ERROR_DOMAIN, null, null));
            }
        });
    }

    AdSize getAdSizeForLoad() {
        return adSize;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The set ad size is not used here, while the SDK's view measures itself to its ad size even
     * before an ad fills it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unfilled ad view takes no space.
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
