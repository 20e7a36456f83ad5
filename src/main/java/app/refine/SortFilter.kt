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
            // Returns null when there is no item. Uses the metadata label if one exists, else the raw item.
            return this.item?.let { searchMetadata?.adTypes?.findSupportedValue(it)?.labelText } ?: this.item
        }
}
