package app.payments.ribbon

import com.google.gson.annotations.SerializedName as c_2

/** The ad a conversation is about (PAPI listing/listing-info). */
data class AdInfo2(
    @c_2("adId") val id: String,
    @c_2("title") val title: String?,
    @c_2("price") val amount: String?,
    @c_2("priceType") val priceType: String?,
    @c_2("categoryId") val categoryId: String?,
    @c_2("locationId") val locationId: String?,
    @c_2("locationName") val locationName: String?,
    @c_2("sellerId") val sellerId: String?,
    @c_2("imageUrl") val imageUrl: String?,
    @c_2("status") val status: String?,
    @c_2("attributes") val attributes: Map<String, String>? = null,
)
