/*
 * Turns title-screen events into state and navigation: handlers update one state flow that the
 * screen reads as uiState, and repository flows run in viewModelScope. Next needs a non-blank
 * title; its suggestions go into the category tree held in state, which is sent as shared data
 * before navigation picks the suggested or full category screen.
 */
package com.ebay.app.syi.pre.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import category.repository.CategoryRepository
import com.ebay.app.syi.adform.ui.events.ChangeCategoryEvent
import com.ebay.app.syi.adform.ui.events.ChangeTitleEvent
import com.ebay.app.syi.adform.ui.events.ClearEvent
import com.ebay.app.syi.adform.ui.events.DraftAdDeletedEvent
import com.ebay.app.syi.adform.ui.events.DraftAdSelectedEvent
import com.ebay.app.syi.adform.ui.events.UiEvent
import com.ebay.app.syi.adform.ui.events.UiStartEvent
import com.ebay.app.syi.common.repository.FalconPapiRepository
import com.ebay.app.syi.common.viewmodel.AdCreatingStatus
import com.ebay.app.syi.pre.ui.TitleCategoriserActivity.NavigationEvent
import com.ebay.app.syi.pre.ui.TitleFeedback
import com.velderex.analytics.AnalyticsBuilder
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * State holder of the title screen of the pre-sell flow. The title typed here is used to ask the
 * server for suggested categories; with suggestions the flow goes on to the suggested categories
 * screen, without them to the full category selection. Navigation goes out through [sideEffect],
 * the shared flow of the hosting activity.
 */
class TitleCategoriserViewModel(
    private val falconPapiRepository: FalconPapiRepository,
    private val categoryRepository: CategoryRepository,
    private val sideEffect: MutableSharedFlow<NavigationEvent>,
) : ViewModel() {

    /**
     * The tree starts as a placeholder root with id -1 and no children; onStart swaps in the
     * repository's tree when one is available.
     */
    private val mutableUiState = MutableStateFlow(
        TitleCategoriserState(
            categorySelection = CategoryTreeViewModel(CategoryItem("-1", "Root"))
        )
    )
    val uiState: StateFlow<TitleCategoriserState> = mutableUiState.asStateFlow()

    /**
     * Events not matched here are ignored; ChangeCategoryEvent is the Next action.
     */
    fun handleEvent(event: UiEvent) {
        when (event) {
            is UiStartEvent -> onStart()
            is ChangeTitleEvent -> onTitleChanged(event.title)
            is ChangeCategoryEvent -> onNext()
            is DraftAdSelectedEvent -> continueDraft(event.categoryId)
            is DraftAdDeletedEvent -> deleteDraft()
            is ClearEvent -> emit(NavigationEvent.GoBack)
        }
    }

    private fun onStart() {
        AnalyticsBuilder().trackPage(PAGE_NAME)
        // The category tree is taken once it is available; until then the root placeholder stays.
        if (mutableUiState.value.categorySelection.root.children.isEmpty()) {
            // A null tree keeps the placeholder and the check runs again on the next start; a tree
            // already loaded is not replaced, so its selection survives.
            categoryRepository.toTreeState()?.let { tree ->
                mutableUiState.update { it.copy(categorySelection = tree) }
            }
        }
        // Each start launches a new fetch; a failure leaves draftAdState as it was.
        falconPapiRepository.getDraftAdInfo()
            .onEach { draft -> mutableUiState.update { it.copy(draftAdState = draft) } }
            .catch { /* no draft to offer */ }
            .launchIn(viewModelScope)
    }

    private fun onTitleChanged(title: String) {
        // Example: '  ' disables Next as blank, gives TitleFeedback a length of 2 and clears any
        // earlier error.
        mutableUiState.update {
            it.copy(
                titleText = title,
                isNextCtaEnabled = title.isNotBlank(),
                lengthValidationState = TitleFeedback.forTextLength(title.length),
                errorMsg = "",
            )
        }
    }

    /**
     * Next (button or keyboard action). A blank title only shows the error; otherwise the
     * suggested categories for the title are fetched and the flow moves on.
     */
    private fun onNext() {
        val state = mutableUiState.value
        val title = state.titleText.trim()
        // The trimmed title is used, so '  bike ' becomes 'bike'; this check precedes the loading
        // check, so a blank title shows the error even mid-request.
        if (title.isEmpty()) {
            mutableUiState.update { it.copy(errorMsg = TITLE_REQUIRED) }
            return
        }
        // isLoading is set by the lambda passed to getSuggestedCategories, so this guard blocks a
        // repeat request only once that lambda has run.
        if (state.isLoading) return
        emit(NavigationEvent.HideKeyboard)
        AnalyticsBuilder()
            .setPageName(PAGE_NAME)
            .setAction("InputListingTitle")
            .setLabel(title)
            .send()
        // A failed fetch is treated as no suggestions, which leads to the full category selection.
        falconPapiRepository.getSuggestedCategories(title) {
            mutableUiState.update { it.copy(isLoading = true) }
        }
            .onEach { categories -> showSuggestions(title, categories) }
            .catch { showSuggestions(title, emptyList()) }
            .launchIn(viewModelScope)
    }

    private suspend fun showSuggestions(title: String, categories: List<String>) {
        val categorySelection = mutableUiState.value.categorySelection
        // Earlier picks are cleared before the new suggestions go in.
        categorySelection.clearSelection()
        categorySelection.setSuggestedCategories(categories)
        mutableUiState.update { it.copy(isLoading = false) }
        // Shared data is sent before the navigation event and with isLoading already false, so the
        // next screen gets the trimmed title and a settled state.
        sideEffect.emit(NavigationEvent.UpdateSharedData(mutableUiState.value.copy(titleText = title)))
        sideEffect.emit(
            if (categorySelection.hasSuggestedChildren()) NavigationEvent.SuggestedCategories
            else NavigationEvent.AllCategorySelection(title, true)
        )
    }

    private fun continueDraft(categoryId: String) {
        AnalyticsBuilder()
            .setPageName(PAGE_NAME)
            .setAction("ClickDraftAd")
            .send()
        // The title comes from the draft loaded in onStart and is null if none was loaded.
        emit(
            NavigationEvent.NavigateToSellYourItem(
                categoryId = categoryId,
                title = mutableUiState.value.draftAdState?.title,
                adCreatingStatus = AdCreatingStatus.Draft,
            )
        )
    }

    private fun deleteDraft() {
        AnalyticsBuilder()
            .setPageName(PAGE_NAME)
            .setAction("DeleteDraftAd")
            .send()
        // State changes only when deleteDraftAd emits; draftAdState is then set to null, which
        // drops the draft from state.
        falconPapiRepository.deleteDraftAd()
            .onEach { mutableUiState.update { it.copy(draftAdState = null) } }
            .launchIn(viewModelScope)
    }

    private fun emit(event: NavigationEvent) {
        viewModelScope.launch { sideEffect.emit(event) }
    }

    private companion object {
        const val PAGE_NAME = "PreSYITitle"
        const val TITLE_REQUIRED = "Please enter a title"
    }
}
