package app.search.models

import com.ebay.app.srp.models.AdAttributeType

/**
 * Every field is nullable, so name, type or value may be absent.
 */
data class AdAttributes(
    @xr.a_2
    @xr.c_2("name")
    val name: String?,
    @xr.a_2
    @xr.c_2("type")
    val type: AdAttributeType?,
    @xr.a_2
    @xr.c_2("value")
    val value: String?
)
