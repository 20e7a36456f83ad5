/*
 * Poster type values that Gson maps to and from the JSON strings PRIVATE and COMMERCIAL.
 */
package com.ebay.app.domain.homepagefeed.models

import com.google.gson.annotations.SerializedName

enum class RawPapiSearchPosterType {
    @SerializedName("PRIVATE")
    PRIVATE,
    @SerializedName("COMMERCIAL")
    COMMERCIAL
}
