/*
 * Gson model for result paging: a list of links plus the numFound count.
 */
package app.search.models

data class SearchPaging(
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("links")
    val links: List<SearchLinks>?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("numFound")
    val numFound: Int?
)
