/*
 * This gallery stripe starts loading ads as soon as it is constructed. It uses search parameters
 * built by the view-all handler.
 */
package com.ebay.app.homefeed.models

import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.repositories.SearchAdsLoader
import com.ebay.app.search.repositories.SearchRepositoryBuilder
import handlers.ViewAllHandler

class HomeFeedGalleryStripeItem(
    private val viewAllHandler: ViewAllHandler = ViewAllHandler()
) : GalleryStripeItem() {
    private val searchRepository: SearchAdsLoader by lazy {
        SearchAdsLoader(SearchRepositoryBuilder().getRepositoryWithParams(searchParams))
    }
    private val searchParams: SearchParameters by lazy {
        viewAllHandler.createSearchParameters()
    }

    init {
        // Reading searchRepository here forces both lazy properties to initialise: the
        // repository's initializer reads searchParams first.
        searchRepository.loadAds(false)
    }
}
