/*
 * Gson model for a reply that holds a price range (low, mid and high) plus confidence, status,
 * message and tip. Every field is nullable, so a missing key leaves null.
 */
package app.pricing.suggestion

import java.math.BigDecimal
import com.google.gson.annotations.SerializedName

data class LandaNorResponse(
    @SerializedName(value = "confidence")
    val confidence: String?,
    @SerializedName(value = "highMidRange")
    val highMidRange: BigDecimal?,
    @SerializedName(value = "lowMidRange")
    val lowMidRange: BigDecimal?,
    @SerializedName(value = "midRange")
    val midRange: BigDecimal?,
    @SerializedName(value = "status")
    val status: String?,
    @SerializedName(value = "message")
    val message: String?,
    @SerializedName(value = "tip")
    val tip: String?
)
