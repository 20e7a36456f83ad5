/*
 * Holds status, successMsg, per-field errors and a general message read from the JSON key errmsg,
 * all nullable, so callers must check each.
 */
package app.ad.details

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SubmitUserReviewResponse(
    @SerializedName("successMsg")
    val successMsg: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("fieldErrors")
    val fieldErrors: List<FieldError>? = null, // For field-specific errors
    @SerializedName("errmsg")
    val globalErrorMessage: String? = null // General error message
)
