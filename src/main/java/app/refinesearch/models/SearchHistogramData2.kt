/*
 * Holds counts of search results per category, location and attribute key, under the JSON names
 * Gson reads; only the category map has a getter. equals and hashCode compare all three maps by
 * content, and two null maps count as equal.
 */
package app.refinesearch.models

import com.google.gson.annotations.SerializedName

/**
 * Search histogram data for categories, locations and attributes.
 */
class SearchHistogramData2 {
    @SerializedName("categoryHistogram")
    private var categoryHistogram: Map<String,Int>? = null
    @SerializedName("locationHistogram")
    private var locationHistogram: Map<String,Int>? = null
    @SerializedName("attributeHistogram")
    private var attributeHistogram: Map<String,Int>? = null

    fun getCategoryHistogram(): Map<String, Int>? {
        return categoryHistogram
    }

    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is SearchHistogramData2 -> return false
        }

        return when {
            categoryHistogram != other.categoryHistogram -> false
            locationHistogram != other.locationHistogram -> false
            attributeHistogram != other.attributeHistogram -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        // Example: with only a category map of hash h, the result is 31 * 31 * h = 961h, since
        // each null map adds 0.
        var result = categoryHistogram?.hashCode() ?: 0
        result = 31 * result + (locationHistogram?.hashCode() ?: 0)
        result = 31 * result + (attributeHistogram?.hashCode() ?: 0)
        return result
    }

    /**
     * The text uses the name SearchHistogramData and plural field names, not the class and
     * property names.
     */
    override fun toString(): String = "SearchHistogramData(" +
        "categoriesHistogram=$categoryHistogram, " +
        "locationsHistogram=$locationHistogram, " +
        "attributesHistogram=$attributeHistogram" +
        ")"

}
