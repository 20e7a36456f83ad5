/*
 * Gson model of an order ribbon with an optional title, message, icon, color code and action, all
 * defaulting to null. The JSON key ribbonColorCode is read into the property named type.
 */
package app.offers

import com.drarotor.au.app.payment.offer.model.PaymentsOrderRibbonAction
import com.google.gson.annotations.SerializedName

data class PaymentsOrderRibbon(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("icon")
    var icon: String? = null,
    @SerializedName("ribbonColorCode")
    var type: String? = null,
    @SerializedName("action")
    var action: PaymentsOrderRibbonAction? = null
)
