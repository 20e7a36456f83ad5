/*
 * Declares navigation from an ad into checkout, add-on bundles, payment options, similar ads and
 * home, each needing a Context to start from.
 */
package app.ads.actions

import android.content.Context
import com.velderex.ads.AdDetails
import com.velderex.navigation.CheckoutAddOn

interface CheckoutNavigator {
    fun openCheckout(context: Context, adDetails: AdDetails)
    fun openCheckoutWithAddOns(context: Context, adDetails: AdDetails, selectedAddOns: List<CheckoutAddOn>)
    fun openHome(context: Context)
    fun openSimilarAds(context: Context, categoryId: String, similarAdId: String, locationId: String)
    fun openPaymentOptions(context: Context, adDetails: AdDetails)
    /**
     * Callers may omit both trailing arguments, which then default to no selected add-ons (null)
     * and a non-repost flow.
     */
    fun startBundlePage(
        context: Context,
        adDetails: AdDetails,
        selectedAddons: List<String>? = null,
        isRepost: Boolean = false,
    )
}
