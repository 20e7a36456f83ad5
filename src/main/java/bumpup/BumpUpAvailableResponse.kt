package bumpup

import com.google.gson.annotations.SerializedName

/**
 * Response of the listing add-on availability call for the bump-up add-on.
 */
data class BumpUpAvailableResponse(
    @SerializedName("isBumpUpAvailable")
    val isBumpUpAvailable: Boolean? = null
)
