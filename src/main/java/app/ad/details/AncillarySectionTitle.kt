package app.ad.details

import xr.c_2

/**
 * The "financeAndInsurance" key fills title, so the names differ.
 */
data class AncillarySectionTitle(
    @c_2("financeAndInsurance")
    val title: String?
)
