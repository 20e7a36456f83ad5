/*
 * Holds a section title, read from the "financeAndInsurance" JSON key.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

data class AncillarySectionTitle(
    @SerializedName("financeAndInsurance")
    val title: String?
)
