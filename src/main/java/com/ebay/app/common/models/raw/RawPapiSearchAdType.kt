/*
 * Maps the adType JSON string to a constant, and Gson gives null for any other string.
 */
package com.ebay.app.common.models.raw

import com.google.gson.annotations.SerializedName

enum class RawPapiSearchAdType {
    @SerializedName("OFFERED") OFFERED,
    @SerializedName("WANTED")  WANTED
}
