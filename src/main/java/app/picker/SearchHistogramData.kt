package app.picker

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * JSON names are singular and property names plural; each map holds integer counts.
 */
data class SearchHistogramData(
    @JsonKey("categoryHistogram") var categoriesHistogram: Map<String, Int>,
    @JsonKey("locationHistogram") var locationsHistogram: Map<String, Int>,
    @JsonKey("attributeHistogram") var attributesHistogram: Map<String, Int>
)
