package app.ad.details

import com.google.gson.annotations.SerializedName

/** When a listing goes to auction: the day and the time of day, as sent; missing parts read "". */
data class AuctionTime(
    @SerializedName("date") private val date: String? = null,
    @SerializedName("time") private val time: String? = null
) {
    fun getDate(): String = date.orEmpty()

    fun getTime(): String = time.orEmpty()
}
