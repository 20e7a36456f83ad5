/*
 * Holds two string-to-string maps read from the JSON keys label and value; equality uses map
 * equality, so entry order does not matter.
 */
package app.component

import com.google.gson.annotations.SerializedName

class DependencyFieldAttributes {

    @SerializedName("label")
    val label: Map<String, String>? = null

    @SerializedName("value")
    val value: Map<String, String>? = null

    /**
     * A null map is not equal to an empty one, even though both add 0 to the hash.
     */
    override fun equals(other: kotlin.Any?): Boolean {
        if (this === other) return true
        if (other !is DependencyFieldAttributes) return false

        if (label != other.label) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = label?.hashCode() ?: 0
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        return "DependencyFieldAttributes(label=$label, value=$value)"
    }

}
