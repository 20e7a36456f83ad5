/*
 * Builds HomeFeedRepositoryParameter requests for a location. Every variant sets locationId, a
 * distance of "10", the default sort type and a required picture, and passes 0 and 20 as the
 * remaining arguments. The location search adds a fixed category, the OFFERED ad type and the FREE
 * price type. The keyword search adds the query, OFFERED and categoryRedirected FALSE. The sort
 * type comes from remote config.
 */
package app.homepage.compose

import android.content.Context
import app.remoteconfig.RemoteConfigFetcher
import app.remoteconfig.RemoteConfigOverrides
import com.drarotor.au.app.homepage.api.HomeFeedRepositoryParameter

class HomeSearchFactory(
    private val context: Context,
    private val firebaseConfigWrapper: RemoteConfigOverrides = RemoteConfigFetcher.instance.getOverrides()
) {
    /**
     * Values are strings, including flags written as "TRUE" and "FALSE".
     */
    fun createLocationSearch(locationId: String): HomeFeedRepositoryParameter {
        val params = mapOf(
            "locationId" to locationId,
            "distance" to "10",
            "sortType" to getDefaultSortType(),
            "pictureRequired" to "TRUE",
            "categoryId" to "55555",
            "adType" to "OFFERED",
            "priceType" to "FREE"
        )
        return HomeFeedRepositoryParameter(params,0,20)
    }

    fun createBasicSearch(locationId: String): HomeFeedRepositoryParameter {
        val params = mapOf(
            "locationId" to locationId,
            "distance" to "10",
            "sortType" to getDefaultSortType(),
            "pictureRequired" to "TRUE"
        )
        return HomeFeedRepositoryParameter(params,0,20)
    }

    /**
     * The query is placed in the map as given, without trimming or an empty check.
     */
    fun createKeywordSearch(locationId: String, query: String): HomeFeedRepositoryParameter {
        val params = mapOf(
            "locationId" to locationId,
            "keyword" to query,
            "distance" to "10",
            "sortType" to getDefaultSortType(),
            "pictureRequired" to "TRUE",
            "adType" to "OFFERED",
            "categoryRedirected" to "FALSE"
        )
        return HomeFeedRepositoryParameter(params,0,20)
    }

    fun getDefaultSortType(): String {
        // Remote config is read again on each request, so a changed value applies to the next
        // search built.
        val configValue = firebaseConfigWrapper.getStringValue(context, "sSRPDefaultSortType")
        // A null or empty config value falls back to DATE_DESCENDING, so an empty string is never
        // sent as the sort type.
        return if (!configValue.isNullOrEmpty()) configValue
        else "DATE_DESCENDING"
    }
}
