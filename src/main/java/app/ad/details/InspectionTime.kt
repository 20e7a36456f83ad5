package app.ad.details

import com.google.gson.annotations.SerializedName

/** One open-for-inspection slot of a listing: the day and the start and end times, as sent. */
data class InspectionTime(
    @SerializedName("date") val date: String = "",
    @SerializedName("startTime") val startTime: String = "",
    @SerializedName("endTime") val endTime: String = ""
)
