/*
 * Adds search metadata to a refine item and includes that metadata in equality, after the base
 * check on source, selection and item.
 */
package app.refine

import com.drarotor.au.app.refinesearches.models.SearchMetadata

abstract class SearchMetadataRefine<T>(item: T?, val searchMetadata: SearchMetadata?) : RefineItem<T>(item) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        if (!super.equals(other)) return false

        val typeRefine = other as SearchMetadataRefine<*>
        if (!super.equals(other)) return false
        // Metadata is compared with equals, and null only matches null.
        return if (searchMetadata != null) searchMetadata == typeRefine.searchMetadata else typeRefine.searchMetadata == null
    }

    /**
     * The hash comes from the metadata alone, so items with the same metadata share a hash
     * whatever their item or selection.
     */
    override fun hashCode(): Int {
        return searchMetadata?.hashCode() ?: 0
    }

}
