package app.responsekeys

import app.api.result.ResponseMapper
import refinesearch.SearchHistogramData

class FallbackResponseKey : ResponseMapper<SearchHistogramData> {
    /**
     * Every response maps to the same id, -1, so all responses share one key.
     */
    override fun getId(response: SearchHistogramData): Any {
        return -1
    }
}
