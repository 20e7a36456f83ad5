/*
 * Shared base for refine filters, holding an optional item and a selection flag while subclasses
 * supply the source id, title and display value.
 */
package app.refine

import android.text.TextUtils
import com.drarotor.au.app.refinesearches.models.RefineSourceId

abstract class RefineItem<T>(val item: T? = null) {

    abstract val sourceId: RefineSourceId
    abstract val title: String?
    abstract val displayValue: String?
    val label: String?
        get() {
            // The display value is used when it is neither null nor empty, otherwise the title is
            // used, so an item with an empty display value shows its title.
            val value = displayValue
            if (!TextUtils.isEmpty(value)) {
                return value
            }
            return title
        }
    /**
     * The flag changes only through setSelected, and subclasses can bypass it by overriding
     * isSelected.
     */
    private var selected: Boolean = false
        set
    open val isSelected: Boolean
        get() = selected

    open fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    open val isClearable: Boolean
        get() = isSelected

    open val isExclusive: Boolean
        get() = false

    /**
     * Two items are equal only when they have the same runtime class, source id, selection state
     * and item.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val refineItem = other as RefineItem<Any>
        if (sourceId != refineItem.sourceId) return false
        if (isSelected != refineItem.isSelected) return false
        return if (item != null) item == refineItem.item else refineItem.item == null
    }

    /**
     * The source id is left out of the hash; for example, an item with hash 5 that is selected
     * gives 31 * 5 + 1 = 156.
     */
    override fun hashCode(): Int {
        var result = item?.hashCode() ?: 0
        result = 31 * result + if (isSelected) 1 else 0
        return result
    }
}
