package app.ad.details

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

//Motor Data
@Keep
data class MotorsInfo(
    @SerializedName("ppsr")
    var hasPpsr: Boolean = false,
    @SerializedName("autoRecord")
    var hasAutorecord: Boolean = false,
    @SerializedName("ppsrUuid")
    var ppsrUuid: String? = null,
    @SerializedName("buyWithConfidence")
    var buyWithConfidenceCards: List<Any>? = null,
)
