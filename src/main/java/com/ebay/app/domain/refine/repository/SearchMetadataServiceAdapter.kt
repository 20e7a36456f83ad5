/*
 * Wraps an ApiClient and a Dispatcher, and builds a SearchMetadataService through the client's
 * plain createService call.
 */
package com.ebay.app.domain.refine.repository

import com.ebay.app.domain.refine.api.SearchMetadataService
import dispatch.Dispatcher
import network.ApiClient

class SearchMetadataServiceAdapter(
    private val dispatcher: Dispatcher,
    private val apiClient: ApiClient
) {

    /**
     * Built once, on first read, then reused.
     */
    private val service: SearchMetadataService by lazy {
        apiClient.createService(SearchMetadataService::class.java)
    }

}
