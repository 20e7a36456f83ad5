/*
 * Maps histogram responses with the same id, -1, for every response.
 */
package com.velderex.pickercategorylocation.api.repository

import app.picker.SearchHistogramData
import app.api.result.ResponseMapper

class SearchHistogramResponseMapper : ResponseMapper<SearchHistogramData> {
    override fun getId(response: SearchHistogramData): Any {
        return -1
    }
}
