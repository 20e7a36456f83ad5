package app.listings.model

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName

/**
 * Top-level search response. adSearchOptions and adsSearchOptions are read from two distinct keys
 * into separate properties, and either or both may be null. searchAds is read from the key "ads".
 */
data class RawPapiSearchAdList(
    val correlationId: String?,
    @field:JsonField
    @SerializedName("adSearchOptions")
    val adSearchOptions: RawPapiAdSearchOptions?,
    @field:JsonField
    @SerializedName("adsSearchOptions")
    val adsSearchOptions: RawPapiAdSearchOptions?,
    @field:JsonField
    @SerializedName("ads")
    val searchAds: List<RawPapiSearchAd>?,
    @field:JsonField

    @SerializedName("paging")
    val paging: RawPapiSearchPaging?
)
