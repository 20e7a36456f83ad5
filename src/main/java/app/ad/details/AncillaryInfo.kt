/*
 * Groups ancillary entries into four optional lists, one per JSON section, plus an optional
 * section title; each list holds AncillaryDetails items.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

/**
 * A null list means that section was absent or null in the JSON.
 */
data class AncillaryInfo(
    @SerializedName("title")
    val ancillarySectionTitle: AncillarySectionTitle?,

    @SerializedName("buyWithConfidence")
    val buyWithConfidence: List<AncillaryDetails>?,

    @SerializedName("financeAndInsurance")
    val financeAndInsurance: List<AncillaryDetails>?,

    @SerializedName("applyWithConfidence")
    val applyWithConfidence: List<AncillaryDetails>?,

    @SerializedName("adoptWithConfidence")
    val adoptWithConfidence: List<AncillaryDetails>?
)
