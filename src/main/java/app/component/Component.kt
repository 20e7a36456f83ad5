/*
 * Models one node of a component tree read from JSON by Gson: each property is filled from the key
 * named in its @SerializedName and stays null when that key is missing. childComponents nests
 * further Component nodes, so a whole tree is read at once. Constraints, dependency links and help
 * are their own model types, while value stays a raw JsonElement so any JSON shape fits. equals,
 * hashCode and toString all walk the same fourteen properties.
 */
package app.component

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import ui.components.models.HelpComponent

/**
 * Every property is a nullable val defaulting to null, so the class has a no-argument constructor
 * and an empty JSON object yields an instance with every field null.
 */
class Component {

    @SerializedName("componentAttributes")
    val componentAttributes: ComponentAttributes? = null

    /**
     * Equality and hashing recurse into this list, so their cost grows with the size of the
     * subtree.
     */
    @SerializedName("childComponents")
    val childComponents: List<Component>? = null

    @SerializedName("componentType")
    val componentType: String? = null

    @SerializedName("editable")
    val editable: Boolean? = null

    @SerializedName("constraintList")
    val constraintList: List<Constraint>? = null

    @SerializedName("id")
    val id: String? = null

    @SerializedName("label")
    val label: String? = null

    @SerializedName("name")
    val name: String? = null

    /**
     * Kept as raw JSON, so it compares by JsonElement equality and callers must work out its shape
     * themselves.
     */
    @SerializedName("value")
    val value: JsonElement? = null

    @SerializedName("dependsOnList")
    val dependsOnList: List<DependencyField>? = null

    @SerializedName("readOnly")
    val readOnly: Boolean? = null

    @SerializedName("dependsOnBooleanExpression")
    val dependsOnBooleanExpression: String? = null

    @SerializedName("description")
    val description: String? = null

    @SerializedName("help")
    val help: HelpComponent? = null


    /**
     * Two nodes match only if all fourteen properties are equal, with null equal only to null;
     * lists compare element by element, which reaches down through child components.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Component) return false

        if (componentAttributes != other.componentAttributes) return false
        if (childComponents != other.childComponents) return false
        if (componentType != other.componentType) return false
        if (editable != other.editable) return false
        if (constraintList != other.constraintList) return false
        if (id != other.id) return false
        if (label != other.label) return false
        if (name != other.name) return false
        if (value != other.value) return false
        if (dependsOnList != other.dependsOnList) return false
        if (readOnly != other.readOnly) return false
        if (dependsOnBooleanExpression != other.dependsOnBooleanExpression) return false
        if (description != other.description) return false
        if (help != other.help) return false

        return true
    }

    /**
     * Folds the same properties as equals with the factor 31, a null adding 0, so equal nodes
     * always hash alike.
     */
    override fun hashCode(): Int {
        var result = componentAttributes?.hashCode() ?: 0
        result = 31 * result + (childComponents?.hashCode() ?: 0)
        result = 31 * result + (componentType?.hashCode() ?: 0)
        result = 31 * result + (editable?.hashCode() ?: 0)
        result = 31 * result + (constraintList?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + (dependsOnList?.hashCode() ?: 0)
        result = 31 * result + (readOnly?.hashCode() ?: 0)
        result = 31 * result + (dependsOnBooleanExpression?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (help?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        return "Component(componentAttributes=$componentAttributes, childComponents=$childComponents, componentType=$componentType, editable=$editable, constraintList=$constraintList, id=$id, label=$label, name=$name, value=$value, dependingOnList=$dependsOnList, readOnly=$readOnly, dependsOnBooleanExpression=$dependsOnBooleanExpression, description=$description, help=$help)"
    }

}
