package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/** One listing of the PAPI listing search (search/listings?ids=...). */
data class ListingItem(
    @c_2("id") val id: String? = null
)
