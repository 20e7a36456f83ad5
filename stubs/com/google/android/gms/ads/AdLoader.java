// Stand-in for the unserved Google Mobile Ads SDK (play-services-ads-api): loads native/custom-format ads. No ad is ever served here:
// each load reports "no fill" to the AdListener, on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdLoader {
    private final Context context;
    private final String adUnitId;
    private final AdListener adListener;
    private final Map<String, NativeCustomFormatAd.OnCustomFormatAdLoadedListener> customFormats;
    private boolean loading;

    private AdLoader(Builder builder) {
        this.context = builder.context;
        this.adUnitId = builder.adUnitId;
        this.adListener = builder.adListener;
        this.customFormats = new LinkedHashMap<>(builder.customFormats);
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * The request is ignored; the SDK sends it out to fetch an ad.
     */
    public void loadAd(AdRequest adRequest) {
        request();
    }

    public void loadAd(AdManagerAdRequest adManagerAdRequest) {
        request();
    }

    private void request() {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL,
                        "No ad config.", MobileAds.ERROR_DOMAIN, null, null));
            }
        });
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private AdListener adListener;
        private final Map<String, NativeCustomFormatAd.OnCustomFormatAdLoadedListener> customFormats = new LinkedHashMap<>();

        public Builder(Context context, String adUnitId) {
            if (context == null) {
                throw new NullPointerException("context cannot be null");
            }
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forCustomFormatAd(String formatId,
                                         NativeCustomFormatAd.OnCustomFormatAdLoadedListener loadedListener,
                                         NativeCustomFormatAd.OnCustomClickListener clickListener) {
            // The click listener is dropped, and the loaded listener is only stored and never
            // called; the SDK calls them when an ad of this format loads or is clicked.
            customFormats.put(formatId, loadedListener);
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
