package app.payments.ribbon

import xr.c_2

/**
 * Only wrapper for one ribbon, which may be null, so callers must handle absence.
 */
data class PaymentsOrderRibbonText(
    @c_2("channelRibbon") val channelRibbon: PaymentsOrderRibbon?,
)
