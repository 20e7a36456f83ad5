package com.ebay.app.common.models.raw

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * numFound is nullable, so callers cannot assume a result count.
 */
data class RawPapiSearchPaging(
    @c_2("links")
    @a_2
    val links: List<RawPapiSearchLinks>?,
    @c_2("numFound")
    @a_2
    val numFound: Int?
)
