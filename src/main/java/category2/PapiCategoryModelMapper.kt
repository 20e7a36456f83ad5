/*
 * Wraps a `PapiCategory` response with the `ETag` header as its identifier, rather than an id from
 * the body. Callers must go through `wrap`, because `getId` always throws.
 */
package category2

import com.velderex.categorylocation.api.models.category.PapiCategory
import app.api.result.IdentifiedModel
import app.api.result.ResponseMapper

class PapiCategoryModelMapper : ResponseMapper<PapiCategory> {
    override fun getId(response: PapiCategory): Any {
        throw UnsupportedOperationException("Use getKeyFromHeader for PapiCategoryModelMapper!")
    }

    override fun wrap(response: PapiCategory, headers: Map<String, String>): IdentifiedModel<PapiCategory> {
        return IdentifiedModel(headers.etagFromHeaders(), response)
    }

    /**
     * A missing ETag header gives "0".
     */
    private fun Map<String, String>.etagFromHeaders(): Any {
        // The lookup uses the exact key "ETag".
        return this["ETag"] ?: "0"
    }

    companion object
}
