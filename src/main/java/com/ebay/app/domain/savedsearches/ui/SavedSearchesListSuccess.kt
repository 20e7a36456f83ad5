/*
 * Holds the loaded items with paging flags, starting at page 0 with both flags false.
 */
package com.ebay.app.domain.savedsearches.ui

import app.savedsearches.SavedSearchListItemData

data class SavedSearchesListSuccess(
    val items: List<SavedSearchListItemData>,
    val currentPage: Int = 0,
    val isLoadingMore: Boolean = false,
    val canLoadMore: Boolean = false
)
