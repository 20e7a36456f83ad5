/*
 * Supplies pages of search ads to Paging 3 from an injected repository, dropping ads already shown
 * and pushing counts, category, suggestions and tracking into the search and refine view models as
 * each page arrives. Every load rebuilds query params from searchParameters; once a response
 * carries an extendedSearchLink, later loads use params merged from that link and restart at page
 * 0. The seen ids, extended-search flags and last total count persist across loads of one
 * instance, so each new search needs a new source. Paging math assumes 20 ads per page.
 */
package com.ebay.app.srp.api

import app.search.analytics.SearchAnalyticsTracker
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel
import com.drarotor.au.app.search_suggestions.viewmodels.SuggestionsViewModel
import app.search.models.SearchAd
import app.search.models.SearchAdList
import app.search.models.SearchResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Response

class SearchesSource(
    private val viewModel: SearchViewModel,
    private val refineViewModel: RefineViewModel,
    private var searchParameters: SearchParameters
) : PagingSource<Int, SearchAd>(), KoinComponent {
    private val searchTracker: SearchAnalyticsTracker by inject()
    private val searchAdsRepo: SearchAdsRepo by inject()
    /**
     * Ids already emitted by this source; an ad reappearing on a later page is dropped, and ads
     * with a null id are always dropped.
     */
    private val seenAdIds = mutableSetOf<String>()
    /**
     * Set once a response holds an extendedSearchLink and never cleared here; from then on
     * buildSearchParams uses the link-derived params.
     */
    private var extendedSearchSeen = false

    private var extendedSearchLink: String? = null
    /**
     * Reflects only the latest response, unlike extendedSearchSeen.
     */
    private var extendedSearchInResponse = false

    /**
     * Last non-null numFound, used to place the extended-search results after the original ones.
     */
    private var lastTotalResults = 0

    init {
        // Resets suggestion and ad-position state in the view model whenever a new source is
        // created.
        viewModel.clearCategorySuggestions()
        viewModel.setAdPosition(0, -1)
    }

    private val suggestionsViewModel: SuggestionsViewModel by inject()

    /**
     * Before extended search, categoryRedirected is "true" when the keyword is empty or redirects
     * are disallowed, otherwise "false" with the search flag cleared. Afterwards only distance,
     * sortType, zoomType and nearby from the link override the base query.
     */
    private fun buildSearchParams(): MutableMap<String, String> {
        val searchParams = searchParameters.buildQueryMap().toMutableMap()

        if (!extendedSearchSeen) {
            if (searchParams["keyword"].isNullOrEmpty() || !searchParameters.allowSearchRedirect) {
                searchParams["categoryRedirected"] = "true"
            } else {
                searchParams["categoryRedirected"] = "false"
                viewModel.setSearchFlag(false)
            }
            return searchParams
        }

        extendedSearchLink?.let {
            val hybridParams = refineViewModel.parseUrlParams(it)

            hybridParams["distance"]?.let { distance ->
                searchParams["distance"] = distance
            }
            hybridParams["sortType"]?.let { sortType ->
                searchParams["sortType"] = sortType
            }
            hybridParams["zoomType"]?.let { zoomType ->
                searchParams["zoomType"] = zoomType
            }
            hybridParams["nearby"]?.let { nearby ->
                searchParams["nearby"] = nearby
            }
            searchParams["categoryRedirected"] = "true"
        }

        return searchParams
    }

    /**
     * Keeps input order, and the first occurrence of an id wins.
     */
    private fun distinct(searchAds: List<SearchAd>): List<SearchAd> {
        val distinctList = mutableListOf<SearchAd>()
        for (searchAd in searchAds) {
            searchAd.id?.let { adId ->
                if (!seenAdIds.contains(adId)) {
                    seenAdIds.add(adId)
                    distinctList.add(searchAd)
                }
            }
        }
        return distinctList.toList()
    }

    override val jumpingSupported: Boolean = true

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SearchAd> {
        // A refresh always starts at page 0; an append or prepend uses its key, with a null key
        // treated as 0.
        val currentPage = if (params is LoadParams.Refresh) 0 else params.key ?: 0

        viewModel.addAdViews(currentPage, searchParameters.categoryId, searchParameters.histogramLabel)

        return when (val result = searchAdsRepo.fetchSearches(buildSearchParams(), currentPage)) {
            is SearchResult.Success<*> -> {
                val response = result.data as Response<*>
                val searches = response.body() as? SearchAdList
                val totalResults = searches?.paging?.numFound
                val ads = searches?.ads?.size ?: 0
                val backendFetchedCategoryId = searches?.adSearchOptions?.categoryId ?: 0L
                val distinctAds = searches?.ads?.let { distinct(it) }
                val hybridSearchResult = searches?.hybridSearchResult?.toString() ?: "NA"
                viewModel.setHybridSearchResult(hybridSearchResult)

                // The filter opens only on the first page of the non-extended search.
                viewModel.setFilterOpen(currentPage == 0 && !extendedSearchSeen)

                // Saves the search once, on the first normal page, only when top-bar options are
                // enabled and the backend returned search options.
                if (currentPage == 0 && !extendedSearchSeen && viewModel.isTopbarSearchOptionsEnabled() && searches?.adSearchOptions != null)
                    searchParameters.let { suggestionsViewModel.saveSearch(it) }

                viewModel.sendAdImpressions(searches)
                // Keyword category suggestions reset the category to "0"; otherwise the backend
                // category (0 if absent) is adopted, but only before extended search.
                if (!searches?.keywordCategorySearchSuggestions.isNullOrEmpty()) {
                    viewModel.setCategorySuggestions(searches?.keywordCategorySearchSuggestions!!)
                    viewModel.setCategory("0")
                    refineViewModel.setSearchParameters(viewModel.getSearchParameters())
                } else if (!extendedSearchSeen) {
                    viewModel.setCategory(backendFetchedCategoryId.toString())
                    refineViewModel.setSearchParameters(viewModel.getSearchParameters())
                }
                val correlationId = response.headers()["X-EBay-CAPI-Request-Correlation-Id"] ?: ""
                val hybridSearchTrackingData =
                    searches?.paging?.links?.find { it.rel == "extendedSearchLink" }?.url
                // Marks extended search for every later load and makes the next key 0 so the
                // link-based query starts from its own first page.
                hybridSearchTrackingData?.let {
                    extendedSearchSeen = true
                    extendedSearchLink = searches?.paging?.links?.find { it.rel == "extendedSearchLink" }?.url
                    extendedSearchInResponse = true
                } ?: run {
                    extendedSearchInResponse = false
                }
                // Ads are enabled only when there are zero results and no extended link to follow.
                viewModel.setAdsEnabledState((totalResults ?: 0) == 0 && !extendedSearchInResponse)

                // Example: numFound 5 with a link stores 5 and shows no count; the following
                // page-0 load returns 30 with no link, so it shows 30 and sets the ad position to
                // (25, 5).
                if (totalResults != null) {
                    if (currentPage == 0) {
                        if (!extendedSearchInResponse) {
                            viewModel.showAdsCount(totalResults)
                        }
                        if (extendedSearchSeen && !extendedSearchInResponse) {
                            viewModel.setAdPosition(
                                totalResults - lastTotalResults,
                                lastTotalResults
                            )
                        }
                    }

                    lastTotalResults = totalResults
                }

                searchTracker.trackSearchResults(
                    searchParameters,
                    currentPage,
                    totalResults ?: 0,
                    extendedSearchSeen,
                    correlationId,
                    viewModel.getCategoryChangedStateValue().value,
                    hybridSearchResult,
                    distinctAds
                )

                // Example: 20 ads and no link gives currentPage + 1, 12 ads and no link ends
                // paging, and any link gives 0.
                LoadResult.Page(
                    data = distinctAds ?: emptyList(),
                    prevKey = null,
                    nextKey = when {
                        // End of pagination when fewer than 20 ads and extendedSearchLink isn't present in the response
                        ads < 20 && !extendedSearchInResponse -> null
                        // If extendedSearchLink is present, continue fetching more ads instead of starting a new search
                        extendedSearchInResponse -> 0
                        // Load the next page of ads
                        else -> currentPage + 1
                    }
                )
            }

            is SearchResult.Failure -> {
                // Failures reach Paging as an error page; no view model state is updated in this
                // case.
                LoadResult.Error(result.exception)
            }
        }
    }

    /**
     * Maps the anchor item to a page of 20, so anchor 45 gives page 2.
     */
    override fun getRefreshKey(state: PagingState<Int, SearchAd>): Int? =
        state.anchorPosition?.let { it / 20 }
}
