package app.payments.ribbon

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only wrapper for one ribbon, which may be null, so callers must handle absence.
 */
data class PaymentsOrderRibbonText(
    @c_2("channelRibbon") val channelRibbon: PaymentsOrderRibbon?,
)
