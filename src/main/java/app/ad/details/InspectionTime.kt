package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/** One open-for-inspection slot of a listing: the day and the start and end times, as sent. */
data class InspectionTime(
    @c_2("date") val date: String = "",
    @c_2("startTime") val startTime: String = "",
    @c_2("endTime") val endTime: String = ""
)
