/*
 * Holds mutable view-model state for title categorising: a stream of navigation events, the
 * current category tree and the search query.
 */
package com.ebay.app.syi.pre.viewmodel

import androidx.lifecycle.ViewModel
import com.ebay.app.syi.pre.ui.TitleCategoriserActivity
import kotlinx.coroutines.flow.MutableSharedFlow

class TitleCategoriserViewModel2 : ViewModel() {
    val events =
        MutableSharedFlow<TitleCategoriserActivity.NavigationEvent>()

    var categorySelection = CategoryTreeViewModel(
        CategoryItem(
            "-1",
            "Root"
        )
    )

    var searchQuery = ""
}
