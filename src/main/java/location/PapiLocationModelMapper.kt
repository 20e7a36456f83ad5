package location

import app.api.result.IdentifiedModel
import app.api.result.ResponseMapper
import com.ebay.app.common.networking.papiDataModels.PapiLocation

class PapiLocationModelMapper : ResponseMapper<PapiLocation> {

    companion object {
        private const val ETAG_HEADER = "ETag"
    }

    /**
     * A missing ETag header yields "0".
     */
    private fun getKeyFromHeader(headers: Map<String, String>): Any = headers[ETAG_HEADER] ?: "0"

    /**
     * Always throws: ids come from the response headers, so callers must go through wrap.
     */
    override fun getId(response: PapiLocation): Any {
        throw UnsupportedOperationException("Use getKeyFromHeader for PapiLocationModelMapper!")
    }

    /**
     * @param response location response
     * @param headers response headers
     * @return [IdentifiedModel] wrapping the response, keyed by the ETag header or "0" when it is missing
     */
    override fun wrap(response: PapiLocation, headers: Map<String, String>) =
        IdentifiedModel(getKeyFromHeader(headers), response)
}
