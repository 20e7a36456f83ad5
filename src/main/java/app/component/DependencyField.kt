/*
 * Describes one link from a component to another: the target component id and field, a Constraint,
 * and attribute maps. All of these are read from JSON and compared field by field.
 */
package app.component

import com.google.gson.annotations.SerializedName

class DependencyField {

    @SerializedName("constraint")
    val constraint: Constraint? = null

    @SerializedName("componentId")
    val componentId: String? = null

    /**
     * The JSON key is "field" while the property is fieldName: renaming the property leaves
     * parsing unchanged, but changing the annotation string stops the key from being read.
     */
    @SerializedName("field")
    val fieldName: String? = null

    @SerializedName("dependentAttributes")
    val dependentAttributes: DependencyFieldAttributes? = null

    override fun equals(other: kotlin.Any?): Boolean {
        if (this === other) return true
        if (other !is DependencyField) return false

        // Constraint is a data class, so this comparison is structural, like the other three.
        if (constraint != other.constraint) return false
        if (componentId != other.componentId) return false
        if (fieldName != other.fieldName) return false
        if (dependentAttributes != other.dependentAttributes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = constraint?.hashCode() ?: 0
        result = 31 * result + (componentId?.hashCode() ?: 0)
        result = 31 * result + (fieldName?.hashCode() ?: 0)
        result = 31 * result + (dependentAttributes?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        return "DependencyField(constraint=$constraint, componentId=$componentId, fieldName=$fieldName, dependencyFieldAttributes=$dependentAttributes)"
    }

}
