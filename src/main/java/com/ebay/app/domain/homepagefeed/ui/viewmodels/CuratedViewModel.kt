/*
 * Loads one fixed curated search when the view model is created and publishes its items through
 * feedItems. The request is built from loadParameters and runs on the dispatcher from
 * dispatcherProvider, inside viewModelScope, so the work is cancelled when the view model is
 * cleared.
 */
package com.ebay.app.domain.homepagefeed.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ebay.app.domain.homepagefeed.api.repositories.HomePageSearchAdsRepository
import com.ebay.app.domain.homepagefeed.ui.models.HomeFeedItem
import com.ebay.app.domain.homepagefeed.utils.HomePageLoadParameters
import dispatchers.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CuratedViewModel(
    private val searchAdsRepository: HomePageSearchAdsRepository,
    private val dispatcherProvider: DispatcherProvider,
    private val loadParameters: HomePageLoadParameters,
) : ViewModel() {
    /**
     * Has no value until the first load returns a non-null first element, so observers see nothing
     * before then.
     */
    val feedItems = MutableLiveData<List<HomeFeedItem>>()

    init {
        // loadCurated is private and called only here, so each instance runs this one query and
        // category exactly once.
        loadCurated("Labrador retriever", "18434")
    }

    private fun loadCurated(query: String, categoryId: String) {
        viewModelScope.launch {
            // withContext suspends until the repository returns, then execution resumes in
            // viewModelScope's context before feedItems is set.
            val freebiesResult = withContext(dispatcherProvider.dispatcher()) {
                searchAdsRepository.fetchSearchAds(
                    loadParameters.build(
                        query = query,
                        categoryId = categoryId
                    ).toMap(),
                    "Curated Carousel"
                )
            }
            // Only the first part of the result is used; when it is null, feedItems keeps its
            // previous value and nothing is emitted.
            freebiesResult.first?.let {
                feedItems.value = it as MutableList<HomeFeedItem>
            }
        }
    }
}
