package dto

import com.google.gson.annotations.SerializedName

/** Whether a vehicle listing may be paid through the app (PAPI order-service/order/motors-history-validation). */
data class MotorsHistoryValidation(
    @SerializedName("valid") val valid: Boolean?,
)
