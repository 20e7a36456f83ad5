package app.ad.details

import com.google.gson.annotations.SerializedName

/** One listing of the PAPI listing search (search/listings?ids=...). */
data class ListingItem(
    @SerializedName("id") val id: String? = null
)
