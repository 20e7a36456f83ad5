/*
 * Gson wrapper whose orderDetailsRibbon key holds an optional PaymentsOrderRibbon.
 */
package app.offers

import com.google.gson.annotations.SerializedName

data class PaymentsOrderDetailsRibbonText(
    @SerializedName("orderDetailsRibbon")
    var orderDetailsRibbon: PaymentsOrderRibbon? = null
)
