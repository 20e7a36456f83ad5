/*
 * Gson model of a payments order ribbon. Every field is nullable, so callers must handle keys
 * missing from the JSON.
 */
package app.payments.ribbon

import com.drarotor.au.app.messages.model.PaymentsOrderRibbonAction
import com.google.gson.annotations.SerializedName

/**
 * The property type is filled from the JSON key ribbonColorCode.
 */
data class PaymentsOrderRibbon(
    @SerializedName("title") val title: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("icon") val icon: String?,
    @SerializedName("ribbonColorCode") val type: String?,
    @SerializedName("action") val action: PaymentsOrderRibbonAction?,
)
