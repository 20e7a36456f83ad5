/*
 * Shows ad details opened from search by building the details repository from search parameters
 * taken from the launch arguments.
 */
package com.ebay.app.search.activities

import addetails.AdDetailsRepository
import addetails.SearchAdRepositoryFactory
import android.os.Bundle
import com.ebay.app.common.adDetails.activities.AdDetailsActivity
import com.ebay.app.search.models.SearchParameters

open class SearchAdDetailsActivity : AdDetailsActivity() {
    private var searchParameters: SearchParameters? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Stored before super.onCreate, so getRepository already sees the parameters if the base
        // screen asks for its repository while it is being created; a missing key leaves this
        // null.
        this.searchParameters = arguments.getParcelable("search-parameters")

        super.onCreate(savedInstanceState)
    }

    override fun getRepository(): AdDetailsRepository =
        SearchAdRepositoryFactory().getRepositoryWithParams(getSearchParameters())

    protected fun getSearchParameters(): SearchParameters? = searchParameters
}
