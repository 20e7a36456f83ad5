/*
 * Exposes a user's listings of one type as a Paging flow whose pages come from MyAdsPagingSource
 * over AdService. Every page, including the first, requests 10 items.
 */
package com.ebay.app.domain.myads.repositories

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.ebay.app.velbemex.api.ad.AdService
import kotlinx.coroutines.flow.Flow
import priralio.ui.Listing

class MyAdsPagingRepository(private val adService: AdService) {

    companion object

    fun getPagedAds(
        userId: String,
        listingType: String,
        getSortType: () -> String,
        resetTotal: ((Int) -> Unit)?
    ): Flow<PagingData<Listing>> {
        val pageConfig = PagingConfig(
            pageSize = 10,
            prefetchDistance = 10,
            initialLoadSize = 10
        )

        // The factory runs on each invalidation, so every new source calls getSortType again and
        // uses the sort current at that moment. Paging starts at key 0.
        return Pager(
            config = pageConfig,
            initialKey = 0,
            pagingSourceFactory = { MyAdsPagingSource(adService, userId, listingType, getSortType(), resetTotal) }
        ).flow
    }
}
