/*
 * Gson model for the options a search ran with: category, location, keywords, and the picture and
 * redirect flags.
 */
package app.search.models

/**
 * Ids are Long and every field is nullable, so callers must handle each option being absent.
 */
data class AdSearchOptions(
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("categoryId")
    val categoryId: Long?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("pictureRequired")
    val pictureRequired: Boolean?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("categoryRedirected")
    val categoryRedirected: Boolean?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("keywords")
    val keywords: String?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("locationId")
    val locationId: Long?
)
