// Stand-in for the unserved Google Mobile Ads SDK (play-services-ads-api): only the image asset type that custom-format ads hand out.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {
    private NativeAd() {
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();

        public abstract double getScale();
    }
}
