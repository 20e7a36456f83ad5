package app.vehicle

import com.ebay.app.common.models.ad.Ad

/**
 * True if the ad carries a non-blank PPSR report value in its "cars.ppsr_report" attribute.
 */
fun Ad.hasPpsrReport(): Boolean = !findPpsrReport().isNullOrBlank()

/** First value of the "cars.ppsr_report" attribute, or its first label when there is no value. */
fun Ad.findPpsrReport(): String? {
    val attribute = attributeDataList.find { it.name == "cars.ppsr_report" }
    // A value takes priority; the label is used only when the attribute has no values at all.
    return attribute?.attributeValues?.firstOrNull()
        ?: attribute?.attributeValueLabels?.firstOrNull()
}
