/*
 * Persists the recent-views list and exposes its stored value as a flow.
 */
package com.ebay.app.domain.vip.database.recentviews

import com.velderex.ads.AdSummary
import kotlinx.coroutines.flow.Flow

interface RecentViewsRepo {
    suspend fun saveViewsList(list: List<AdSummary>)
    suspend fun getViewsList(): Flow<List<AdSummary>>
}
