/*
 * Holds the ribbon read from the JSON key channelRibbon, which may be null.
 */
package app.payments.ribbon

import com.google.gson.annotations.SerializedName

data class PaymentsOrderRibbonText(
    @SerializedName("channelRibbon") val channelRibbon: PaymentsOrderRibbon?,
)
