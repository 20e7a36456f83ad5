/*
 * Carries one native ad's text fields, an optional logo bitmap, and no-argument impression and
 * click callbacks.
 */
package app.ads.nativead

import android.graphics.Bitmap

data class NativeAdData(
    val headline: String,
    val bodyText: String,
    val landingpage: String,
    val logo: Bitmap?,
    val tc: String,
    val onImpressionRecorded: () -> Unit,
    val onAdClicked: () -> Unit
)
