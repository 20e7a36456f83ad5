package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * The "title" key fills ancillarySectionTitle. Each section list may be null independently.
 */
data class AncillaryInfo(
    @c_2("title")
    val ancillarySectionTitle: AncillarySectionTitle?,

    @c_2("buyWithConfidence")
    val buyWithConfidence: List<AncillaryDetails>?,

    @c_2("financeAndInsurance")
    val financeAndInsurance: List<AncillaryDetails>?,

    @c_2("applyWithConfidence")
    val applyWithConfidence: List<AncillaryDetails>?,

    @c_2("adoptWithConfidence")
    val adoptWithConfidence: List<AncillaryDetails>?
)
