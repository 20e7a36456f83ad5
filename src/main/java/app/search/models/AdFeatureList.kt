package app.search.models

/**
 * display is nullable, so callers must handle null apart from false.
 */
data class AdFeatureList(
    @xr.a_2
    @xr.c_2("display")
    val display: Boolean?,
    @xr.a_2
    @xr.c_2("name")
    val name: String?
)
