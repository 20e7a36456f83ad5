/*
 * Text filter for a distance value that shows the text with a " KM" suffix, always reports one
 * shared source id, and also compares search metadata in equals.
 */
package app.refine

import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.drarotor.au.app.refinesearches.models.SearchMetadata

open class DistanceFilter(item: String?, private val searchMetaData: SearchMetadata?) : TextFilter(item) {
    companion object {
        private val DISTANCE_SOURCE = RefineSourceId(RefineSourceId.Type.MAX_DISTANCE, null)
    }

    /**
     * Computed once at construction from TextFilter's getter, reached through super rather than
     * the override below; item "25" gives "25 KM", and null or empty gives "".
     */
    private val distanceLabel = if (super.displayValue.isNotEmpty()) "${super.displayValue} KM" else ""

    override val sourceId: RefineSourceId
        get() = DISTANCE_SOURCE

    override val title: String
        get() = "Distance"

    override val displayValue: String
        get() = distanceLabel

    override fun equals(other: kotlin.Any?): Boolean {
        return (other is DistanceFilter)
                && super<TextFilter>.equals(other)
                && this.searchMetaData == other.searchMetaData
    }

    override val isClearable: Boolean
        get() = true
}
