package app.offers

import com.google.gson.annotations.SerializedName as c_2

/**
 * The ribbon defaults to null, so readers must handle a missing ribbon.
 */
data class PaymentsOrderDetailsRibbonText(
    @c_2("orderDetailsRibbon")
    var orderDetailsRibbon: PaymentsOrderRibbon? = null
)
