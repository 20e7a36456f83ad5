/*
 * Holds three histograms mapping a key to a count, parsed with Gson. The SerializedName
 * annotations bind JSON keys whose names differ from the property names.
 */
package app.picker

import com.google.gson.annotations.SerializedName

data class SearchHistogramData(
    @SerializedName("categoryHistogram") var categoriesHistogram: Map<String, Int>,
    @SerializedName("locationHistogram") var locationsHistogram: Map<String, Int>,
    @SerializedName("attributeHistogram") var attributesHistogram: Map<String, Int>
)
