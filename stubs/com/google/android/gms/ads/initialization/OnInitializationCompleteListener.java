// Stand-in for the unserved Google Mobile Ads SDK (play-services-ads-api): called once MobileAds.initialize has finished.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
