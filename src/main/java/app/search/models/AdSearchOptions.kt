package app.search.models

/**
 * Every option is nullable, so an absent category or location is null, not zero.
 */
data class AdSearchOptions(
    @xr.a_2
    @xr.c_2("categoryId")
    val categoryId: Long?,
    @xr.a_2
    @xr.c_2("pictureRequired")
    val pictureRequired: Boolean?,
    @xr.a_2
    @xr.c_2("categoryRedirected")
    val categoryRedirected: Boolean?,
    @xr.a_2
    @xr.c_2("keywords")
    val keywords: String?,
    @xr.a_2
    @xr.c_2("locationId")
    val locationId: Long?
)
