package com.velderex.pickercategorylocation.api.repository

import app.picker.SearchHistogramData2
import result.ResponseMapper

class SearchHistogramResponseMapper : ResponseMapper<SearchHistogramData2> {
    override fun getId(response: SearchHistogramData2): Any {
        // Returns -1 for every response, whatever its content.
        return -1
    }
}
