package adviews

import com.google.android.gms.ads.nativead.NativeCustomFormatAd

/**
 * Receives the custom-format native ad that DfpNativeAd requests (AdLoader.forCustomFormatAd).
 */
interface CustomFormatAdListener : NativeCustomFormatAd.OnCustomFormatAdLoadedListener {
    override fun onCustomFormatAdLoaded(nativeCustomFormatAd: NativeCustomFormatAd)
}
