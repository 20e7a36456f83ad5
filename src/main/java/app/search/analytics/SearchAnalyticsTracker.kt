/*
 * Builds and sends one search-results analytics page hit through an AnalyticsBuilder, which is
 * injected or created by default. trackSearchResults is the entry point. It first sets the search
 * parameters, view type and hybrid result, then the correlation id, dominant-category dimensions
 * and results id. Next it adds the ads JSON, split into parts, when a list is given. It calls
 * trackPage last, so every dimension is set before the page is tracked.
 */
package app.search.analytics

import android.text.TextUtils
import app.search.models.SearchAd
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.velderex.analytics.AnalyticsBuilder
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

class SearchAnalyticsTracker @JvmOverloads constructor(
    private val analytics: AnalyticsBuilder = AnalyticsBuilder()
) {

    private fun buildAdsJson(ads: List<SearchAd>, currentPage: Int): String {
        // Positions assume 20 ads per page, which matches the "20" page size sent with the search
        // params; for example, currentPage 2 and index 3 give pos 43.
        val offset = currentPage * 20
        val array = JSONArray()
        ads.forEachIndexed { index, ad ->
            val obj = JSONObject().apply {
                put("id", ad.id)
                put("pos", index + offset)
                val features = ad.featureList
                // An ad counts as a top ad only if a displayed feature is named AD_GP_TOP_AD; a
                // null feature list makes it ORGANIC.
                val isTopAd = features?.any { it.name == "AD_GP_TOP_AD" && it.display == true } == true
                put("t", if (isTopAd) "TOPAD" else "ORGANIC")
                // Only displayed features with non-null names are listed, and a null feature list
                // yields an empty array.
                val featureNames = features?.filter { it.display == true }?.mapNotNull { it.name } ?: emptyList()
                put("ftr", JSONArray(featureNames))
            }
            array.put(obj)
        }
        return array.toString()
    }

    private fun viewTypeLabel(isGalleryView: Boolean): String =
        if (isGalleryView) "Gallery View" else "List View"

    private fun defaultSearchId(): String = "0"

    private fun buildSearchDims(
        searchParameters: SearchParameters,
        currentPage: Int,
        totalAds: Int,
        isGalleryView: Boolean,
        hybridSearchResult: String
    ): AnalyticsBuilder = analytics
        .setSearchParams(
            searchParameters.categoryId,
            searchParameters.locationKey,
            searchParameters.histogramLabel,
            currentPage,
            "20",
            totalAds.toString(),
            searchParameters.histogramType,
            searchParameters.sortType ?: ""
        )
        .setParam("search_view_type", viewTypeLabel(isGalleryView))
        .setParam("hybrid_search_result", hybridSearchResult)

    private fun addResultsId(searchDims: AnalyticsBuilder, extendedSearch: Boolean) {
        val resultsId = if (extendedSearch) "ExtendedResults" else "CoreResults"
        // This produces a JSON-shaped string whose type is ExtendedResults or CoreResults, paired
        // with a fixed cid.
        val resultsStr = String.format(
            Locale.getDefault(),
            "{\"type\": \"%s\", \"cid\": \"%s\"}",
            resultsId,
            "22222"
        )
        searchDims.setParam("search_results_id", resultsStr)
    }

    private fun addSessionDims(searchDims: AnalyticsBuilder) {
        // defaultSearchId returns the constant "0", so the else branch is taken and the
        // restriction is set to true.
        if (TextUtils.isEmpty(defaultSearchId())) {
            searchDims.setDominantCategoryRestriction(false)
        } else {
            searchDims.setDominantCategory(defaultSearchId())
            searchDims.setDominantCategoryRestriction(true)
        }
    }

    private fun addKeywordType(searchDims: AnalyticsBuilder, keyword: String) =
        searchDims.trackPage(keywordPageType(keyword))

    fun keywordPageType(keyword: String): String =
        if (!TextUtils.isEmpty(keyword)) "ResultsSearchList" else "ResultsBrowseList"

    fun trackSearchResults(
        searchParameters: SearchParameters,
        currentPage: Int,
        totalAds: Int,
        extendedSearch: Boolean,
        correlationId: String,
        isGalleryView: Boolean,
        hybridSearchResult: String,
        adsList: List<SearchAd>?
    ) {
        val searchDims = buildSearchDims(searchParameters, currentPage, totalAds, isGalleryView, hybridSearchResult)
        searchDims.setSearchCorrelationId(correlationId)
        addSessionDims(searchDims)
        addResultsId(searchDims, extendedSearch)
        if (adsList != null) {
            val ads = buildAdsJson(adsList, currentPage)
            // The ads JSON is split into 500 character parts; only the first three parts are sent.
            val shards = ads.chunked(500)
            // For example, a 1,600 character JSON gives four chunks of 500, 500, 500 and 100; the
            // when has no branch for index 3, so the last 100 characters are not sent.
            for (index in shards.indices) {
                when (index) {
                    0 -> searchDims.setParam("search_results_part_one", shards[index])
                    1 -> searchDims.setParam("search_results_part_two", shards[index])
                    2 -> searchDims.setParam("search_results_part_three", shards[index])
                }
            }
        }
        // The page type comes from histogramLabel: a non-empty label gives ResultsSearchList, and
        // an empty one gives ResultsBrowseList.
        addKeywordType(searchDims, searchParameters.histogramLabel)
    }
}
