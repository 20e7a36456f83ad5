/*
 * Backs the pre-listing category and title screens by sending an analytics event for each user
 * action, cycling a hint through example titles, and holding the draft ad loaded from the
 * repository. Hint and draft values live in MutableStateFlows that the getters expose read-only
 * for the screens to collect. getAdDraftInfo fills the draft and deleteDraftAd clears it. The hint
 * loop never ends by itself, so each startHintChange needs a matching stopHintChange.
 */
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

    /**
     * Holds the job of the hint cycle that is running now. Each new cycle replaces it, so
     * stopHintChange cancels whichever cycle is active.
     */
    private var hintJob: Job? = null
    /**
     * Shown in order, one per second, so one full pass of five entries takes about five seconds
     * before it repeats.
     */
    private val popularCategories =
        arrayOf(
            "2020 Toyota Hilux",
            "Playstation 5",
            "Samsung Galaxy S24",
            "Lounge lovers sofa",
            "IKEA dining table"
        )

    /**
     * Null means no draft has been loaded or the draft was deleted.
     */
    private val draftAdState = MutableStateFlow<DraftAdModel?>(null)
    private val draftAd: StateFlow<DraftAdModel?> = draftAdState.asStateFlow()

    private fun trackDeleteDraftAd() {
        AnalyticsBuilder()
            .setPageName("PreSYICategories")
            .setAction("DeleteDraftAd")
            .send()
    }

    fun trackCategoriesScreen() {
        AnalyticsBuilder()
            .trackPage("PreSYICategories")
    }

    fun trackSelectManually() {
        AnalyticsBuilder()
            .setPageName("PreSYICategories")
            .setAction("SelectManually")
            .send()
    }

    /**
     * The same categoryId is sent as both the label and the category id.
     */
    fun selectPopularCategory(categoryId: String) {
        AnalyticsBuilder()
            .setPageName("PreSYICategories")
            .setAction("SelectPopularCategory")
            .setLabel(categoryId)
            .setCategoryId(categoryId)
            .send()
    }

    fun trackStartYourListing() {
        AnalyticsBuilder()
            .setPageName("PreSYICategories")
            .setAction("StartYourListing")
            .send()
    }

    fun trackClickCloseTitle() {
        AnalyticsBuilder()
            .setPageName("PreSYITitle")
            .setAction("ClickClose")
            .send()
    }

    fun trackTitleScreen() {
        AnalyticsBuilder()
            .trackPage("PreSYITitle")
    }

    fun deleteDraftAd() {
        trackDeleteDraftAd()
        // The draft is cleared only when the delete flow emits, so it stays visible until then.
        // Collection stops when viewModelScope is cancelled.
        falconPapiRepository.deleteDraftAd()
            .onEach {
                draftAdState.emit(null)
            }
            .launchIn(viewModelScope)
    }

    fun getAdDraftInfo() {
        falconPapiRepository.getDraftAdInfo()
            .map {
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
                    delay(1000)
                    hintText.emit(it)
                }
                // After the last entry, this starts a fresh coroutine that replaces hintJob, and
                // then the current one finishes.
                startHintChange()
            }
    }

    fun stopHintChange() {
        // Clears the hint at once, even when no job is running.
        hintText.value = ""
        hintJob?.cancel()
    }

    fun trackClickDraftAd() {
        AnalyticsBuilder()
            .setPageName("PreSYICategories")
            .setAction("ClickDraftAd")
            .send()
    }

    fun trackInputListingTitle(searchedText: String) {
        AnalyticsBuilder()
            .setPageName("PreSYITitle")
            .setAction("InputListingTitle")
            .setLabel(searchedText)
            .send()
    }

    fun trackClickClose() {
        AnalyticsBuilder()
            .setPageName("PreSYICategories")
            .setAction("ClickClose")
            .send()
    }
}
