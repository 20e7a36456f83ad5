package app.payments.ribbon

import com.google.gson.annotations.SerializedName

/** The ad a conversation is about (PAPI listing/listing-info). */
data class AdInfo2(
    @SerializedName("adId") val id: String,
    @SerializedName("title") val title: String?,
    @SerializedName("price") val amount: String?,
    @SerializedName("priceType") val priceType: String?,
    @SerializedName("categoryId") val categoryId: String?,
    @SerializedName("locationId") val locationId: String?,
    @SerializedName("locationName") val locationName: String?,
    @SerializedName("sellerId") val sellerId: String?,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("attributes") val attributes: Map<String, String>? = null,
)
