/*
 * Pairs a tab's configuration with the paged listing flow the view model builds for it.
 */
package com.ebay.app.domain.myads.ui.priralio.tabbed

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import priralio.ui.Listing

data class TabListingData(
    val config: AdListingConfig,
    val listings: Flow<PagingData<Listing>>
)
