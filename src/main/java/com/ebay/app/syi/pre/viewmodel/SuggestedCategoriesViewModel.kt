/*
 * Turns user events on the suggested-categories screen into navigation events emitted on a shared
 * flow, using the shared category tree selection. A coroutine started at construction watches the
 * selected path through a snapshot flow and republishes state, with the next button enabled only
 * while a path is selected. Change-category events navigate with the selected parent's id and
 * record an analytics event. Show-all and clear events emit their own navigation, and clear also
 * empties the selection first.
 */
package com.ebay.app.syi.pre.viewmodel

import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ebay.app.syi.adform.ui.events.ChangeCategoryEvent
import com.ebay.app.syi.adform.ui.events.ShowAllCategoriesEvent
import com.ebay.app.syi.adform.ui.events.ClearEvent
import com.ebay.app.syi.adform.ui.events.UiEvent
import com.ebay.app.syi.common.viewmodel.AdCreatingStatus
import com.ebay.app.syi.pre.ui.TitleCategoriserActivity
import com.velderex.analytics.AnalyticsBuilder
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SuggestedCategoriesViewModel(
    private val title: String,
    private val categorySelection: CategoryTreeViewModel,
    private val navigationEvent: MutableSharedFlow<TitleCategoriserActivity.NavigationEvent>
) : ViewModel() {

    data class SuggestedCategoriesState(
        val isNextButtonEnabled: Boolean = false,
        val title: String = "",
        val categorySelection: CategoryTreeViewModel,
    )

    /**
     * The title and tree view model are fixed at construction; only isNextButtonEnabled changes
     * afterwards.
     */
    private val mutableState = MutableStateFlow(
        SuggestedCategoriesState(title = title, categorySelection = categorySelection)
    )
    val state: StateFlow<SuggestedCategoriesState> = mutableState.asStateFlow()

    init {
        observeCategorySelection()
    }

    fun onEvent(event: UiEvent) {
        when (event) {
            is ChangeCategoryEvent -> {
                // An empty path ignores the event; otherwise navigation uses the selected parent's
                // id, while analytics records the last id in the path, which may differ.
                if (categorySelection.selectedPath.isNotEmpty()) {
                    navigateToSellYourItem(categorySelection.findSelectedParent()?.id, title)
                    trackCategorySelection(categorySelection.selectedPath.last(), title)
                }
            }
            is ShowAllCategoriesEvent -> navigateToAllCategories()
            is ClearEvent -> navigateBack()
        }
    }

    private fun navigateBack() {
        // The selection is cleared before navigation is emitted, so the next-button state falls
        // back to disabled.
        categorySelection.clearSelection()
        viewModelScope.launch {
            navigationEvent.emit(TitleCategoriserActivity.NavigationEvent.GoBack)
        }
    }

    private fun navigateToAllCategories() {
        viewModelScope.launch {
            navigationEvent.emit(TitleCategoriserActivity.NavigationEvent.AllCategorySelection(title, false))
        }
    }

    private fun navigateToSellYourItem(categoryId: String?, title: String) {
        // A null parent id skips navigation; the caller's analytics call still runs.
        categoryId ?: return
        viewModelScope.launch {
            navigationEvent.emit(
                TitleCategoriserActivity.NavigationEvent.NavigateToSellYourItem(
                    categoryId = categoryId,
                    title = title,
                    adCreatingStatus = AdCreatingStatus.Post
                )
            )
        }
    }

    // Enables the next button whenever a category path is selected.
    private fun observeCategorySelection() {
        viewModelScope.launch {
            // snapshotFlow re-emits only when the read selectedPath changes by equality, and the
            // collector rereads the path rather than using the emitted value.
            snapshotFlow { categorySelection.selectedPath }
                .collect { _ ->
                    mutableState.value = mutableState.value.copy(
                        isNextButtonEnabled = categorySelection.selectedPath.isNotEmpty()
                    )
                }
        }
    }

    private fun trackCategorySelection(categoryId: String, categoryTitle: String) {
        // The label joins the category id and the listing title with a colon, for example
        // "12:Bike".
        AnalyticsBuilder()
            .setCategoryName("PreSYICategoryTree")
            .setAction("SelectSuggestedCategory")
            .setCategoryHierarchy(categoryId)
            .setLabel("$categoryId:$categoryTitle")
            .send()
    }
}
