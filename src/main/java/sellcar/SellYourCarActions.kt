package sellcar

import android.content.Context

/** Actions of the sell-your-car landing page (bound to Navigator in KoinModules). */
interface SellYourCarActions {
    fun openSearchResults(
        context: Context,
        query: String,
        locationId: String,
        maker: String,
        model: String,
        bodyType: String,
        minPrice: Int,
        maxPrice: Int
    )

    fun openInstantCashOffer(context: Context)

    /** The landing page's sell button: the post-ad flow with the car ad type preselected. */
    fun openPostAd(context: Context)
}
