/*
 * Loads a user's service reviews page by page from the repository in a fixed sort order, as a
 * forward-only paging source keyed by zero-based page number. load turns each repository result
 * into a page or an error, and getRefreshKey picks the page to reload near the scroll position.
 */
package com.ebay.app.domain.vip.ui.views.servicereviews

import androidx.paging.PagingState
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import app.ad.details.ApiResult
import com.ebay.app.domain.vip.api.repositories.VipAdRepository
import com.ebay.app.domain.vip.ui.views.utilities.ServiceReviews

class ServiceReviewPagingSource(
    private val repository: VipAdRepository,
    private val randomUserId: String,
    private val sortingStrategy: ServiceReviews.ServiceReviewSortingStrategy,
) : PagingSource<Int, ServiceReviews.UserReviewData>() {

    companion object {
        const val PAGE_SIZE = 10
    }

    override suspend fun load(
        params: LoadParams<Int>,
    ): LoadResult<Int, ServiceReviews.UserReviewData> {
        // A null key means the first load, which starts at page 0.
        val page = params.key ?: 0

        return try {
            when (val result = repository.fetchUserReviews(
                randomUserId,
                sortingStrategy,
                page,
                PAGE_SIZE
            )) {
                is ApiResult.SuccessResult -> {
                    val items: List<ServiceReviews.UserReviewData> =
                        ServiceReviews.buildServiceReviewData(
                            result.data, isVelbeMex = false
                        ).userReviewList

                    // Paging runs forward only. A next page is requested only when this one came
                    // back full: 10 items on page 2 give nextKey 3, while 7 items end paging.
                    LoadResult.Page(
                        data = items,
                        prevKey = null,
                        nextKey = if (items.isNotEmpty() && items.size >= PAGE_SIZE) page + 1 else null
                    )
                }

                is ApiResult.ErrorResult -> {
                    LoadResult.Error(Exception(result.errorMessage))
                }
            }
        } catch (e: Exception) {
            // Exceptions from the fetch or the mapping become error results instead of escaping
            // the pager.
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, ServiceReviews.UserReviewData>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val closestPage = state.closestPageToPosition(anchorPosition) ?: return null
        // Since prevKey is always null here, this yields nextKey minus 1, so nextKey 3 gives page
        // 2. On the last page both keys are null, so the result is null and the refresh starts
        // from page 0.
        return closestPage.prevKey?.plus(1) ?: closestPage.nextKey?.minus(1)
    }
}
