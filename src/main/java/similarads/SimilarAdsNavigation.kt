package similarads

import android.content.Context

/**
 * Navigation the listing page needs for related listings: open one listing, or the list of
 * listings similar to a given one.
 */
interface SimilarAdsNavigation {
    fun openAd(context: Context, adId: String)

    fun openSimilarAds(context: Context, adId: String)
}
