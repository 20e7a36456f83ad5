// Stand-in for the unserved AdSense for Search part of the Google Mobile Ads SDK: a search-ad view;
// loads report "no fill" to the listener (see BaseAdView).
package com.google.android.gms.ads.search;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.BaseAdView;

public final class SearchAdView extends BaseAdView {
    public SearchAdView(Context context) {
        super(context);
    }

    public SearchAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(DynamicHeightSearchAdRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("request == null");
        }
        requestAd(null);
    }
}
