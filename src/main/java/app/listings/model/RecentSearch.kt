/*
 * Pairs a recent search's parameters with its listings, and both default to null.
 */
package app.listings.model

import com.google.gson.annotations.SerializedName

data class RecentSearch(
    @SerializedName("parameters") val parameters: Parameters? = null,
    @SerializedName("listings") val listings: List<Listings>? = null
)
