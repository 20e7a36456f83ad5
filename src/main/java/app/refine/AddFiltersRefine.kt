/*
 * A fixed "Add Filters" entry that starts selected, is exclusive and can never be cleared, so it
 * acts as a permanent entry point among the refine items.
 */
package app.refine

import com.drarotor.au.app.refinesearches.models.RefineSourceId

internal class AddFiltersRefine : RefineItem<Any?>() {

    override val sourceId: RefineSourceId
        get() = RefineSourceId(RefineSourceId.Type.ADD_FILTERS, null)

    override val title: String?
        get() = ""

    override val displayValue: String?
        get() = "Add Filters"

    override val isExclusive: Boolean
        get() = true

    /**
     * Selection is set at construction, so this item is selected from the start and the base
     * isClearable rule is overridden below.
     */
    init {
        setSelected(true)
    }

    /**
     * Equality comes from the base comparison of source id, selection and item, after requiring
     * the same runtime class.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        if (!super.equals(other)) return false
        return super.equals(other)
    }


    override fun hashCode(): Int {
        return super.hashCode()
    }

    override val isClearable: Boolean
        get() = false

}
