/*
 * Holds one recommended listing read from snake_case JSON keys, and toAdListing turns it into an
 * AdItem.
 */
package app.listings.model

import com.google.gson.annotations.SerializedName

/**
 * Gson can still set the non-null fields to null when their keys are absent.
 */
data class RecommendationListing(
    @SerializedName("id") val id: Int,
    @SerializedName("price_amount") val priceAmount: Double?,
    @SerializedName("price_type") val priceType: String,
    @SerializedName("title") val title: String,
    @SerializedName("category_id") val categoryId: Int,
    @SerializedName("location_id") val locationId: Int,
    @SerializedName("images") val images: List<String>
)
