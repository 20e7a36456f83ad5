/*
 * Declares opening a user's ads list, noting whether the request comes from the seller page.
 */
package app.ads.actions

import android.content.Context

interface UserAdsNavigator {
    fun openUserAds(context: Context, userId: String, fromSellerPage: Boolean)
}
