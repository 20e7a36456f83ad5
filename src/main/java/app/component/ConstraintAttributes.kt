/*
 * Carries the parameters a constraint may use: max, min, maxExclusive and minExclusive bounds kept
 * as strings, a regular expression and a list of values. Instances are built from raw JSON by
 * toConstraintAttributes, and equals, hashCode and toString cover all six fields.
 */
package app.component

import com.google.gson.annotations.SerializedName

class ConstraintAttributes {

    @SerializedName("max")
    val max: String? = null

    @SerializedName("min")
    val min: String? = null

    @SerializedName("maxExclusive")
    val maxExclusive: String? = null

    @SerializedName("minExclusive")
    val minExclusive: String? = null

    /**
     * Filled from either the "regex" or the "pattern" key, so both spellings land in this field.
     */
    @SerializedName("regex", alternate = ["pattern"])
    val regex: String? = null

    @SerializedName("values")
    val values: List<String>? = null

    /**
     * Equal only when all six fields are equal, null matching only null.
     */
    override fun equals(other: kotlin.Any?): Boolean {
        if (this === other) return true
        if (other !is ConstraintAttributes) return false

        if (max != other.max) return false
        if (min != other.min) return false
        if (maxExclusive != other.maxExclusive) return false
        if (minExclusive != other.minExclusive) return false
        if (regex != other.regex) return false
        if (values != other.values) return false

        return true
    }

    override fun hashCode(): Int {
        var result = max?.hashCode() ?: 0
        result = 31 * result + (min?.hashCode() ?: 0)
        result = 31 * result + (maxExclusive?.hashCode() ?: 0)
        result = 31 * result + (minExclusive?.hashCode() ?: 0)
        result = 31 * result + (regex?.hashCode() ?: 0)
        result = 31 * result + (values?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        return "ConstraintAttributes(max=$max, min=$min, maxExclusive=$maxExclusive, minExclusive=$minExclusive, regex=$regex, values=$values)"
    }

}
