package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * The "financeAndInsurance" key fills title, so the names differ.
 */
data class AncillarySectionTitle(
    @c_2("financeAndInsurance")
    val title: String?
)
