/*
 * Poster kinds that Gson maps from the JSON strings PRIVATE and COMMERCIAL.
 */
package com.ebay.app.common.models.raw

import com.google.gson.annotations.SerializedName

enum class RawPapiSearchPosterType {
    @SerializedName("PRIVATE")
    PRIVATE,
    @SerializedName("COMMERCIAL")
    COMMERCIAL
}
