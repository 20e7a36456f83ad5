/*
 * Declares how a caller asks to open an ad's details screen, passing whether the ad has no images.
 */
package app.ads.actions

import android.content.Context

interface AdDetailsNavigator {
    fun openAdDetails(context: Context, adId: String, noImagesAd: Boolean)
}
