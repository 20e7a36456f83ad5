/*
 * Gson model for one link, a rel label plus its url, used by both ads and paging.
 */
package app.search.models

data class SearchLinks(
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("rel")
    val rel: String?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("url")
    val url: String?
)
