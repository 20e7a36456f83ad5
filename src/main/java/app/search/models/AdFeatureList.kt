/*
 * Gson model pairing a feature name with a nullable flag for whether it is displayed.
 */
package app.search.models

data class AdFeatureList(
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("display")
    val display: Boolean?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("name")
    val name: String?
)
