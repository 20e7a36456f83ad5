/*
 * Keys each SearchMetadata response by the category id fixed at construction, ignoring the
 * response, so one instance gives every response the same id.
 */
package app.responsekeys

import app.api.result.ResponseMapper
import com.drarotor.au.app.refinesearches.models.SearchMetadata

class SearchMetadataCategoryKey(private val categoryId: String) : ResponseMapper<SearchMetadata> {
    override fun getId(response: SearchMetadata): Any {
        return categoryId
    }
}
