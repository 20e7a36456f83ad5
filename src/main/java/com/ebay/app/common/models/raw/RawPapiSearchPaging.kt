/*
 * Gson model for search paging: a nullable list of links plus a nullable total result count.
 */
package com.ebay.app.common.models.raw

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RawPapiSearchPaging(
    @SerializedName("links")
    @Expose
    val links: List<RawPapiSearchLinks>?,
    @SerializedName("numFound")
    @Expose
    val numFound: Int?
)
