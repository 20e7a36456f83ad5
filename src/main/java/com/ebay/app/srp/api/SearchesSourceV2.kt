/*
 * Supplies pages of search ads to Android Paging by building a SearchRequest from the current
 * SearchParameters and sending it through a SearchAdsRepo resolved from Koin. Before each
 * successful page is returned, its page index, total result count and whether that count is zero
 * are pushed to SearchViewModel. A Failure result becomes LoadResult.Error. Pages are indexed by
 * page number with a fixed size of 20.
 */
package com.ebay.app.srp.api

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel
import com.drarotor.au.app.search_suggestions.viewmodels.SuggestionsViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Response
import savedsearches.SavedSearchesRepo
import searchapi.PagingQuery
import searchapi.SearchItem
import searchapi.SearchRequest
import searchapi.SearchResponseBody
import searchapi.SearchResult

class SearchesSourceV2(
    private val searchViewModel: SearchViewModel,
    private val refineViewModel: RefineViewModel,
    private var searchParameters: SearchParameters,
) : PagingSource<Int, SearchItem>(), KoinComponent {

    /**
     * These are resolved lazily from Koin on first access, not at construction.
     */
    private val searchAdsRepo by inject<SearchAdsRepo>()
    private val savedSearchesRepo by inject<SavedSearchesRepo>()
    private val suggestionsViewModel by inject<SuggestionsViewModel>()

    /**
     * These view model calls run once per source instance, before any load.
     */
    init {
        searchViewModel.L1()
        searchViewModel.v1(0, -1)
    }

    override val jumpingSupported: Boolean = true

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SearchItem> {
        // A refresh always starts at page 0 and ignores its key; other loads use their key, or 0
        // when it is null.
        val page = when (params) {
            is LoadParams.Refresh -> null
            else -> params.key
        } ?: 0

        val category = searchParameters.d()
        val query = searchParameters.h()

        searchViewModel.F1(
            page,
            category,
            query,
        )

        val searchAdsRepo = getSearchAdsRepo()

        val request = buildRequest(page)

        return when (val response = searchAdsRepo.d(request)) {
            is SearchResult.Success<*> -> {
                val success = response.a() as Response<*>
                val responseBody = success.body() as? SearchResponseBody

                // A missing body or count yields 0, so Z1 then receives true.
                val totalResults = responseBody?.a()?.a() ?: 0

                val data = responseBody?.b()?.a()

                val numberOfAds = data?.size ?: 0

                searchViewModel.M1(page == 0)
                searchViewModel.Q1(totalResults)
                searchViewModel.Z1(totalResults == 0)

                // A short page means there is nothing left to load
                LoadResult.Page(
                    data ?: listOf(),
                    null,
                    nextKey = if (numberOfAds < 20) null else page + 1
                )
            }

            is SearchResult.Failure -> {
                LoadResult.Error(response.a())
            }
        }
    }

    private fun getSearchAdsRepo(): SearchAdsRepo = searchAdsRepo

    /**
     * Only the first element of j() is used; an empty list or a non-numeric value throws out of
     * load instead of returning LoadResult.Error.
     */
    private fun buildRequest(nextPage: Int): SearchRequest = SearchRequest(
        searchParameters.h(),
        searchParameters.d().toInt(),
        (searchParameters.j()[0] as String).toInt(),
        searchParameters.m().toInt(),
        PagingQuery(20, nextPage)
    )

    // Page keys are page indices of 20 ads each
    override fun getRefreshKey(state: PagingState<Int, SearchItem>): Int? {
        // For example, anchor position 45 gives 45 / 20 = 2, so page 2 is requested.
        return state.anchorPosition?.div(20)
    }
}
