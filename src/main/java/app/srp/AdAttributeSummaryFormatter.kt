/*
 * Whether the threshold policy is enabled decides which attributes appear and how they are joined.
 * When enabled, mileage and body type are joined by newlines or by spaces, depending on the public
 * method called. When disabled, both public methods return mileage, body type and transmission
 * joined by spaces. Every path goes through one shared builder, which looks attributes up by their
 * stripped names and formats mileage and transmission specially.
 */
package app.srp

import app.thresholds.ThresholdPolicy
import com.ebay.app.common.models.AttributeData
import com.ebay.app.common.utils.AppFormatUtils
import java.util.Locale

/** Formats key ad attributes (mileage, body type, transmission) into a bulleted summary. */
class AdAttributeSummaryFormatter @JvmOverloads constructor(
    private val srpAccessibilityConfig: ThresholdPolicy =
        ThresholdPolicy(),
) {
    fun getSummaryLines(adAttributes: List<AttributeData>): String =
        if (srpAccessibilityConfig.isEnabled()) buildSummaryWithNewlines(adAttributes)
        else buildSummaryWithTransmission(adAttributes)

    fun getSummaryInline(adAttributes: List<AttributeData>): String =
        if (srpAccessibilityConfig.isEnabled()) buildSummarySpaced(adAttributes)
        else buildSummaryWithTransmission(adAttributes)

    private fun buildSummary(
        adAttributes: List<AttributeData>,
        attributeNames: List<String>,
        suffix: String,
    ): String {
        val sb = StringBuilder()
        // Output order follows attributeNames, not the ad's list; a name the ad lacks is skipped,
        // and only the first matching attribute per name is used.
        for (mAttrData in findAttributesByName(attributeNames, adAttributes)) {
            sb.append("• ")
            when (mAttrData.name.stripAttributePrefix()) {
                // A label such as "120000" becomes "120000 km"; a missing label leaves just the
                // bullet.
                ATTRIBUTE_MILEAGE -> sb.append(formatMileage(mAttrData.attributeValueLabels.firstOrNull()))
                ATTRIBUTE_TRANSMISSION -> sb.append(formatTransmission(mAttrData.attributeValueLabels.firstOrNull()))
                else -> sb.append(mAttrData.attributeValueLabels.firstOrNull() ?: "")
            }
            sb.append(suffix)
        }
        // The trailing suffix is dropped once, so "• 120000 km\n• Sedan\n" becomes "• 120000 km\n•
        // Sedan"; if nothing matched, the result is empty.
        return sb.removeSuffix(suffix).toString()
    }

    private fun buildSummaryWithNewlines(adAttributes: List<AttributeData>): String =
        buildSummary(adAttributes, listOf(ATTRIBUTE_MILEAGE, ATTRIBUTE_BODY_TYPE), "\n")

    private fun buildSummarySpaced(adAttributes: List<AttributeData>): String =
        buildSummary(adAttributes, listOf(ATTRIBUTE_MILEAGE, ATTRIBUTE_BODY_TYPE), " ")

    private fun buildSummaryWithTransmission(adAttributes: List<AttributeData>): String =
        buildSummary(adAttributes, listOf(ATTRIBUTE_MILEAGE, ATTRIBUTE_BODY_TYPE, ATTRIBUTE_TRANSMISSION), " ")

    private fun findAttributesByName(
        attributeNames: List<String>,
        adAttributes: List<AttributeData>,
    ): List<AttributeData> =
        attributeNames.mapNotNull { name ->
            adAttributes.find { it.name.stripAttributePrefix() == name }
        }

    private fun formatMileage(kmText: String?): String =
        if (kmText != null) "$kmText $KM" else ""

    private fun formatTransmission(transmissionText: String?): String =
        if (transmissionText?.lowercase(Locale.ROOT) == TRANSMISSION_AUTOMATIC) TRANSMISSION_AUTO_SHORT
        else transmissionText ?: ""

    private fun String.stripAttributePrefix(): String = AppFormatUtils.getLastDotSegment(this)

    companion object {
        private const val ATTRIBUTE_MILEAGE = "carmileageinkms"
        private const val ATTRIBUTE_BODY_TYPE = "carbodytype"
        private const val ATTRIBUTE_TRANSMISSION = "cartransmission"
        private const val KM = "km"
        private const val TRANSMISSION_AUTOMATIC = "automatic"
        private const val TRANSMISSION_AUTO_SHORT = "Auto"
    }
}
