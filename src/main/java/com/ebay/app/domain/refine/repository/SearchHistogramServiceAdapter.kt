/*
 * Wraps an ApiClient and a Dispatcher, and builds a SearchHistogramService through the client's
 * createSecondaryService.
 */
package com.ebay.app.domain.refine.repository

import com.ebay.app.domain.refine.api.SearchHistogramService
import dispatch.Dispatcher
import network.ApiClient

class SearchHistogramServiceAdapter(
    private val dispatcher: Dispatcher,
    private val apiClient: ApiClient
) {

    /**
     * Built once, on first read, then reused.
     */
    private val service: SearchHistogramService by lazy {
        apiClient.createSecondaryService(SearchHistogramService::class.java)
    }

}
