package app.offers

import com.drarotor.au.app.payment.offer.model.PaymentsOrderRibbonAction
import com.google.gson.annotations.SerializedName as c_2

/**
 * Property type is labelled ribbonColorCode; every other field's label matches its name.
 */
data class PaymentsOrderRibbon(
    @c_2("title")
    var title: String? = null,
    @c_2("message")
    var message: String? = null,
    @c_2("icon")
    var icon: String? = null,
    @c_2("ribbonColorCode")
    var type: String? = null,
    @c_2("action")
    var action: PaymentsOrderRibbonAction? = null
)
