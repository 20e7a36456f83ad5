/*
 * Gson model for an ad's orchestration data: its source, id, location name and url.
 */
package app.search.models

/**
 * All four fields are nullable strings, and their JSON keys match the property names.
 */
data class AdOrchestrationAttributes(
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("adSource")
    val adSource: String?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("id")
    val id: String?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("locationName")
    val locationName: String?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("url")
    val url: String?
)
