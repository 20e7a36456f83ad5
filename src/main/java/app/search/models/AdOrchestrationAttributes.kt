package app.search.models

/**
 * All fields may be null, and url stays an unparsed string.
 */
data class AdOrchestrationAttributes(
    @xr.a_2
    @xr.c_2("adSource")
    val adSource: String?,
    @xr.a_2
    @xr.c_2("id")
    val id: String?,
    @xr.a_2
    @xr.c_2("locationName")
    val locationName: String?,
    @xr.a_2
    @xr.c_2("url")
    val url: String?
)
