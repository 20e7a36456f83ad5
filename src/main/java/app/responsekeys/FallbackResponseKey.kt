/*
 * Maps every SearchHistogramData2 response to the same id, -1, whatever its content.
 */
package app.responsekeys

import app.api.result.ResponseMapper
import app.refinesearch.models.SearchHistogramData2

class FallbackResponseKey : ResponseMapper<SearchHistogramData2> {
    override fun getId(response: SearchHistogramData2): Any {
        return -1
    }
}
