package app.payments.ribbon

import com.drarotor.au.app.messages.model.PaymentsOrderRibbonAction
import com.google.gson.annotations.SerializedName as c_2

/**
 * All fields are nullable; the property type is bound under the name ribbonColorCode.
 */
data class PaymentsOrderRibbon(
    @c_2("title") val title: String?,
    @c_2("message") val message: String?,
    @c_2("icon") val icon: String?,
    @c_2("ribbonColorCode") val type: String?,
    @c_2("action") val action: PaymentsOrderRibbonAction?,
)
