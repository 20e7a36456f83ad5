package app.search.models

/**
 * A rel name paired with a url, and either may be null.
 */
data class SearchLinks(
    @xr.a_2
    @xr.c_2("rel")
    val rel: String?,
    @xr.a_2
    @xr.c_2("url")
    val url: String?
)
