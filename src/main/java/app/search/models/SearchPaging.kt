package app.search.models

/**
 * numFound is nullable, so null differs from a count of zero.
 */
data class SearchPaging(
    @xr.a_2
    @xr.c_2("links")
    val links: List<SearchLinks>?,
    @xr.a_2
    @xr.c_2("numFound")
    val numFound: Int?
)
