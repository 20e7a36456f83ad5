// Stand-in for the unserved Google Mobile Ads SDK (play-services-ads-api): an Ad Manager banner view with several accepted sizes;
// loads report "no fill" (see BaseAdView).
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public final class AdManagerAdView extends BaseAdView {
    private AdSize[] adSizes;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSize[] getAdSizes() {
        return adSizes;
    }

    public void setAdSizes(AdSize... adSizes) {
        if (adSizes == null || adSizes.length < 1) {
            throw new IllegalArgumentException("The supported ad sizes must contain at least one valid ad size.");
        }
        this.adSizes = adSizes.clone();
        setAdSize(adSizes[0]);
    }

    public void loadAd(AdManagerAdRequest adManagerAdRequest) {
        requestAd(adManagerAdRequest);
    }
}
