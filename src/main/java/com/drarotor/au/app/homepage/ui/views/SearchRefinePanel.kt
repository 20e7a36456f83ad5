/*
 * Shows popular categories as a lazy-list item. Picking one opens the results screen with its
 * search parameters and then tracks the chosen category id. The view-all action is passed straight
 * to the callback the caller supplied.
 */
package com.drarotor.au.app.homepage.ui.views

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel
import com.drarotor.au.app.refinesearches.models.SearchParameters

internal class SearchRefinePanel(private val context: Context, private val model: HomePageViewModel, private val onViewAll: () -> Unit) :
    @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        showPopularCategories(
            actionOnClick = {
                onFilterSelected(context, model, it)
            },
            viewAllAction = {
                onViewAll()
            }
        )
    }

    /**
     * The results screen is opened before tracking, and tracking uses only the category id from
     * the chosen parameters.
     */
    private fun onFilterSelected(context: Context, model: HomePageViewModel, it: SearchParameters) {
        openSrpWithSearchParameters(context, it)
        model.trackCategoryClick(it.categoryId)
    }
}
