/*
 * Exposes a paged stream of one user's service reviews that is rebuilt whenever the user id or
 * sort order changes. Callers feed inputs through setUserId and setSortingStrategy. Each change
 * reaches pagedReviews, which switches to a new Pager from reviewsFlowFor and cancels the previous
 * one. Nothing loads until a user id is set, and the result is cached in viewModelScope so
 * collectors share it.
 */
package com.ebay.app.domain.vip.ui.views.servicereviews

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.ebay.app.domain.vip.api.repositories.VipAdRepository
import com.ebay.app.domain.vip.ui.views.utilities.ServiceReviews
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest

class ServiceReviewListViewModel(
    private val repository: VipAdRepository,
) : ViewModel() {

    /**
     * Starts at MOST_RECENT, so the first load uses that order unless another strategy is set
     * before collection.
     */
    private val sortingStrategyState =
        MutableStateFlow(ServiceReviews.ServiceReviewSortingStrategy.MOST_RECENT)
    val sortingStrategyFlow: StateFlow<ServiceReviews.ServiceReviewSortingStrategy> =
        sortingStrategyState.asStateFlow()

    /**
     * Null means no user is chosen yet, and filterNotNull in pagedReviews holds back loading until
     * one arrives.
     */
    private val userIdState = MutableStateFlow<String?>(null)

    /**
     * Replay/cache the open VM paging 'Flow' so paging info will not be lost in case of configuration change
     */
    val pagedReviews: Flow<PagingData<ServiceReviews.UserReviewData>> = userIdState
        .filterNotNull()
        .flatMapLatest { userId ->
            sortingStrategyState.flatMapLatest { strategy ->
                reviewsFlowFor(userId, strategy)
            }
        }.cachedIn(viewModelScope)

    /**
     * Each call makes a new Pager whose factory builds a fresh paging source on every refresh,
     * fixed to this user and strategy. Pages of ten match the source's PAGE_SIZE.
     */
    private fun reviewsFlowFor(
        randomUserId: String,
        sortingStrategy: ServiceReviews.ServiceReviewSortingStrategy,
    ): Flow<PagingData<ServiceReviews.UserReviewData>> =
        Pager(
            config = PagingConfig(
                pageSize = 10,
                prefetchDistance = 1,
                enablePlaceholders = false,
                initialLoadSize = 10,
            ),
            pagingSourceFactory = {
                ServiceReviewPagingSource(
                    repository = repository,
                    randomUserId = randomUserId,
                    sortingStrategy = sortingStrategy,
                )
            },
        ).flow

    fun setUserId(userId: String) {
        // Setting the same id again does not rebuild the pager, because StateFlow skips equal
        // values.
        userIdState.value = userId
    }

    fun setSortingStrategy(strategy: ServiceReviews.ServiceReviewSortingStrategy) {
        sortingStrategyState.value = strategy
    }
}
