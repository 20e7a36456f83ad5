/*
 * A location refine that is always treated as selected and clearable, with a title but an empty
 * display value, so its label falls back to "Nearby".
 */
package app.refine

import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.velderex.categorylocation.models.location.Location

class NearbyRefine : RefineItem<List<Location>?>() {

    override val sourceId: RefineSourceId
        get() = RefineSourceId(RefineSourceId.Type.LOCATION, null)

    override val title: String?
        get() = "Nearby"

    override val displayValue: String?
        get() = ""

    override fun equals(other: Any?): Boolean {
        if (other !is NearbyRefine) {
            return false
        } else {
            // When either side's item is null, the result depends only on whether the other item
            // is null; otherwise the two lists are compared by element equality.
            if (!super.equals(other) || this.item == null) {
                return other.item == null
            } else {
                return item == other.item
            }
        }
    }

    /**
     * A constant true overrides the stored flag, so setSelected has no effect on this item.
     */
    override val isSelected: Boolean
        get() = true

    override val isClearable: Boolean
        get() = true

}
