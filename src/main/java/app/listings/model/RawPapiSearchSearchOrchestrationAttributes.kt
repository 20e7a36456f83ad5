package app.listings.model

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName

/**
 * Per-ad orchestration details. All four fields, url included, are nullable strings, so none is
 * guaranteed to be present.
 */
data class RawPapiSearchSearchOrchestrationAttributes(
    @field:JsonField
    @field:SerializedName("adSource")
    val adSource: String?,
    @field:JsonField
    @field:SerializedName("id")
    val id: String?,
    @field:JsonField
    @field:SerializedName("locationName")
    val locationName: String?,
    @field:JsonField
    @field:SerializedName("url")
    val url: String?
)
