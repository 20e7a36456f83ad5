package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/** When a listing goes to auction: the day and the time of day, as sent; missing parts read "". */
data class AuctionTime(
    @c_2("date") private val date: String? = null,
    @c_2("time") private val time: String? = null
) {
    fun getDate(): String = date.orEmpty()

    fun getTime(): String = time.orEmpty()
}
