package app.refine

import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.drarotor.au.app.refinesearches.models.SearchMetadata

class SortFilter(item: String?, searchMetaData: SearchMetadata?) : SearchMetadataRefine<String>(item, searchMetaData) {
    override val sourceId: RefineSourceId
        get() = RefineSourceId(RefineSourceId.Type.SORT_TYPE, null)

    override val title: String
        get() = ""

    override val displayValue: String?
        get() {
            // Needs a non-null item. Uses the metadata label if one exists, else the raw item.
            return searchMetadata?.adTypes?.findSupportedValue(this.item!!)?.labelText ?: this.item
        }
}
