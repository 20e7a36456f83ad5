package com.ebay.app.syi.pre.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ebay.app.syi.common.repository.FalconPapiRepository
import com.velderex.analytics.AnalyticsBuilder
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class PopularCategoriesSelectionViewModel(
    private val falconPapiRepository: FalconPapiRepository,
) : ViewModel() {
    private val hintText = MutableStateFlow("")
    private val hintTextFlow = hintText.asStateFlow()

    private var hintJob: Job? = null
    private val popularCategories =
        arrayOf(
            "2020 Toyota Hilux",
            "Playstation 5",
            "Samsung Galaxy S24",
            "Lounge lovers sofa",
            "IKEA dining table"
        )

    private val draftAdState = MutableStateFlow<DraftAdModel?>(null)
    private val draftAd: StateFlow<DraftAdModel?> = draftAdState.asStateFlow()

    private fun trackDeleteDraftAd() {
        AnalyticsBuilder()
            .screenName("PreSYICategories")
            .action("DeleteDraftAd")
            .sendEvent()
    }

    fun trackCategoriesScreen() {
        AnalyticsBuilder()
            .sendPageView("PreSYICategories")
    }

    fun trackSelectManually() {
        AnalyticsBuilder()
            .screenName("PreSYICategories")
            .action("SelectManually")
            .sendEvent()
    }

    fun selectPopularCategory(categoryId: String) {
        // The same id is sent both as the event label and as its category id.
        AnalyticsBuilder()
            .screenName("PreSYICategories")
            .action("SelectPopularCategory")
            .label(categoryId)
            .categoryId(categoryId)
            .sendEvent()
    }

    fun trackStartYourListing() {
        AnalyticsBuilder()
            .screenName("PreSYICategories")
            .action("StartYourListing")
            .sendEvent()
    }

    fun trackClickCloseTitle() {
        AnalyticsBuilder()
            .screenName("PreSYITitle")
            .action("ClickClose")
            .sendEvent()
    }

    fun trackTitleScreen() {
        AnalyticsBuilder()
            .sendPageView("PreSYITitle")
    }

    fun deleteDraftAd() {
        trackDeleteDraftAd()
        falconPapiRepository.deleteDraftAdEvents()
            .onEach {
                // Each delete event clears the held draft, whatever draftAdFlow last emitted.
                draftAdState.emit(null)
            }
            .launchIn(viewModelScope)
    }

    fun getAdDraftInfo() {
        falconPapiRepository.draftAdFlow()
            .map {
                // Every value from the repository replaces the held draft, including null. Errors
                // end collection, and the last emitted draft is kept.
                draftAdState.emit(it)
            }.catch {
                // errors are ignored
            }.launchIn(viewModelScope)
    }

    fun getDraftAd() = draftAd

    fun getHintTextFlow() = hintTextFlow

    fun startHintChange() {
        hintJob =
            viewModelScope.launch {
                popularCategories.forEach {
                    // Each hint is shown for one second, so the five entries take five seconds per
                    // full cycle. The first hint appears after a one-second wait.
                    delay(1000)
                    hintText.emit(it)
                }
                // Relaunching after the last entry repeats the cycle indefinitely. Each pass
                // replaces hintJob, so stopHintChange cancels whichever loop is currently running.
                startHintChange()
            }
    }

    fun stopHintChange() {
        // The hint is reset before cancelling so a stopped loop never leaves a stale entry
        // visible.
        hintText.value = ""
        hintJob?.cancel()
    }

    fun trackClickDraftAd() {
        AnalyticsBuilder()
            .screenName("PreSYICategories")
            .action("ClickDraftAd")
            .sendEvent()
    }

    fun trackInputListingTitle(searchedText: String) {
        AnalyticsBuilder()
            .screenName("PreSYITitle")
            .action("InputListingTitle")
            .label(searchedText)
            .sendEvent()
    }

    fun trackClickClose() {
        AnalyticsBuilder()
            .screenName("PreSYICategories")
            .action("ClickClose")
            .sendEvent()
    }
}
