/*
 * A text filter keyed by an attribute name, whose source id and title come from that name and a
 * localized label instead of fixed values.
 */
package app.refine

import com.drarotor.au.app.refinesearches.models.RefineSourceId

class AttributeRefine(private val attributeName: String?, private val localizedLabel: String?, item: String?) : TextFilter(item) {

    override val sourceId: RefineSourceId
        get() = RefineSourceId(RefineSourceId.Type.ATTRIBUTE, attributeName)

    override val title: String?
        get() = localizedLabel

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        if (!super.equals(other)) return false

        val that = other as AttributeRefine
        if (!super.equals(other)) return false
        // Null and non-null names differ, and two null names match, so unnamed attributes still
        // compare as equal.
        if (if (attributeName != null) attributeName != that.attributeName else that.attributeName != null) return false
        return if (title != null) title == that.title else that.title == null
    }

    /**
     * The hash starts from the base hash and folds in the name and title with factor 31, matching
     * the fields equals compares; a null field adds 0.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + if (attributeName != null) attributeName.hashCode() else 0
        result = 31 * result + if (title != null) title.hashCode() else 0
        return result
    }
}
