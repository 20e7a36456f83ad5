/*
 * A refine filter for ad type whose raw item is shown through labels from search metadata when
 * that metadata is present.
 */
package app.refine

import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.drarotor.au.app.refinesearches.models.SearchMetadata

class AdTypeRefine(item: String? = null,
                   searchMetaData: SearchMetadata? = null) : SearchMetadataRefine<String>(item, searchMetaData) {

    override val sourceId: RefineSourceId
        get() = RefineSourceId(RefineSourceId.Type.AD_TYPE, null)

    override val title: String?
        get() {
            return "Ad Type"
        }

    override val displayValue: String?
        get() {
            // The stored item is looked up among the supported ad types, so a matching value shows
            // its label text and an unmatched or missing one falls back to the raw item.
            val adTypes = searchMetadata?.adTypes
            if (adTypes != null && item != null) {
                val adType = adTypes.findSupportedValue(item)
                if (adType != null)
                    return adType.labelText
            }
            return item
        }

    /**
     * Clearability depends only on the metadata offering ad types, not on whether the filter is
     * selected.
     */
    override val isClearable: Boolean
        get() = searchMetadata?.adTypes != null
}
