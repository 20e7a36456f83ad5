/*
 * Turns a list of name/value ad attributes into short bullet strings and yes/no flags. Attribute
 * names are matched on their last dot-separated segment through normalizeAttributeName.
 * filterAttributes picks the first matching attribute for each wanted key, so the output follows
 * the order of the key list rather than the order in the ad. The summary builders append "• value
 * " for each attribute and then strip the final space, while the boolean checks each read a single
 * attribute by prefix, substring or exact name.
 */
package com.ebay.app.srp.utils

import android.annotation.SuppressLint
import app.search.models.AdAttributes

/**
 * Utility object for formatting ad attributes in different UI contexts
 */
@SuppressLint("DefaultLocale")
object AdAttributesFormatter {

    /**
     * With all three keys present this gives, for example, "• 45000 km • Sedan • Auto". A key that
     * is absent is left out together with its bullet.
     */
    fun getCarSummary(adAttributes: List<AdAttributes>): String {
        return formatAttributes(
            adAttributes,
            listOf("carmileageinkms", "carbodytype", "cartransmission")
        )
    }

    fun getPetStatus(adAttributes: List<AdAttributes>): String {

        val status = StringBuilder()
        // A matched attribute appends a trailing space only after text was added.
        filterAttributes(listOf("documentation", "microchipnumber"), adAttributes).forEach { currentAttribute ->
            when (normalizeAttributeName(currentAttribute.name)) {
                "documentation" -> {
                    // This is a case-sensitive substring check, so any documentation value
                    // containing "vaccination" counts. A null value adds nothing.
                    if (currentAttribute.value?.contains("vaccination") == true) {
                        status.append("• ").append("Vaccinated")
                    }
                }
                "microchipnumber" -> {
                    if (currentAttribute.value?.isNotEmpty() == true) {
                        status.append("• ").append("Microchipped")
                    }
                }
            }
            if (status.isNotEmpty() && status.last() != ' ') status.append(" ")
        }
        // When neither check passes, the builder stays empty and the result is an empty string.
        return status.removeSuffix(" ").toString()
    }


    fun getBedBathSummary(adAttributes: List<AdAttributes>): String {
        val keysToDisplay = listOf("numberbedrooms", "numberbathrooms")

        return StringBuilder().apply {
            // A bullet is written for each key that is found, even when its value is null, so a
            // null value still produces a bare bullet.
            filterAttributes(keysToDisplay, adAttributes).forEach { currentAttribute ->
                append("• ")
                when (normalizeAttributeName(currentAttribute.name)) {
                    "numberbedrooms" -> append(currentAttribute.value ?: "")
                    "numberbathrooms" -> append(currentAttribute.value ?: "")
                }
                append(" ")
            }
        }.removeSuffix(" ").toString()
    }

    fun hasPpsrReport(adAttributes: List<AdAttributes>): Boolean {
        // This is true only when an attribute named exactly cars.ppsr_report is found first and
        // its value is neither null nor blank.
        val report = findPpsrReport(adAttributes)
        return !report.isNullOrBlank()
    }

    fun getHighlightLines(adAttributes: List<AdAttributes>): List<String> {
        val highlights = findHighlightValues(adAttributes)
        val formattedHighlights = mutableListOf<String>()
        // Input order is kept and blank values are dropped. For example, the values ["Low km", ""]
        // become ["• Low km"].
        highlights.forEach { value ->
            if ((value).isNotBlank()) {
                formattedHighlights.add("• %s".format(value))
            }
        }
        return formattedHighlights
    }

    /** Considered as dealer sold if the first forsaleby attribute holds one of the dealer values */
    fun isDealerSold(adAttributes: List<AdAttributes>?): Boolean {
        val dealerSoldValues = setOf(
            "Dealer used",
            "Dealer new",
            "Dealer demo"
        )
        // Only the first attribute whose name starts with forsaleby is checked. A null list, a
        // missing attribute or any value other than the three exact, case-sensitive strings gives
        // false.
        val dealerSoldAttributeValue =
            adAttributes?.firstOrNull { it.name?.startsWith("forsaleby") == true }?.value
        dealerSoldValues.forEach { currentValue ->
            when (dealerSoldAttributeValue) {
                currentValue -> return true
                else -> Unit
            }
        }
        return false
    }

    fun isAuction(adAttributes: List<AdAttributes>?): Boolean {
        // Only the first name containing is_auction is checked, and its value must be exactly
        // "Yes". A null list gives false.
        val auctionValue = adAttributes?.firstOrNull { it.name?.contains("is_auction") == true }?.value
        return auctionValue == "Yes"
    }

    private fun normalizeAttributeName(attributeName: String?): String? =
        lastKeySegment(attributeName)

    private fun lastKeySegment(key: String?): String? {
        if (key == null) return null
        // For example, "cars.carbodytype" splits into ["cars", "carbodytype"] and gives
        // "carbodytype". Trailing empty segments are dropped, so "a.b." gives "b". A name without
        // dots is returned unchanged.
        val segments: Array<String> = key.split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray()
        return if (segments.size > 1) segments[segments.size - 1] else key
    }

    private fun formatTransmission(transmissionText: String?): String {
        // Lowercasing makes "Automatic" and "AUTOMATIC" both become "Auto". Other values pass
        // through unchanged, and null becomes an empty string.
        if (transmissionText?.lowercase() == "automatic") {
            return "Auto"
        } else {
            return transmissionText ?: ""
        }
    }

    private fun formatMileage(kmText: String?): String {
        // The number is not reformatted, so "45000" becomes "45000 km".
        if (kmText != null) {
            return "$kmText km"
        } else {
            return ""
        }
    }

    private fun formatAttributes(
        adAttributes: List<AdAttributes>,
        attributeNames: List<String>
    ): String {
        return StringBuilder().apply {
            filterAttributes(
                attributeNames,
                adAttributes
            ).forEach { currentAttribute ->
                append("•").append(" ")
                // Only mileage and transmission get special formatting. Every other key, such as
                // carbodytype, appends its raw value.
                when (normalizeAttributeName(currentAttribute.name)) {
                    "carmileageinkms" -> append(formatMileage(currentAttribute.value))
                    "cartransmission" -> append(formatTransmission(currentAttribute.value))
                    else -> append(currentAttribute.value ?: "")
                }
                append(" ")
            }
        }.removeSuffix(" ").toString()
    }

    private fun filterAttributes(
        attributeNames: List<String>,
        allAttributes: List<AdAttributes>
    ): List<AdAttributes> {
        // When an ad has several attributes with the same last segment, only the first one is
        // used. Keys with no match are dropped by mapNotNull.
        return attributeNames.mapNotNull { expectedKey ->
            allAttributes.firstOrNull { normalizeAttributeName(it.name) == expectedKey }
        }
    }

    private fun findPpsrReport(adAttributes: List<AdAttributes>): String? {
        return adAttributes.find { it.name == "cars.ppsr_report" }?.value
    }

    private fun findHighlightValues(adAttributes: List<AdAttributes>): List<String> {
        val highlightValues = mutableListOf<String>()

        adAttributes.forEach { attribute ->
            if (Regex(".*highlight\\d$").containsMatchIn(attribute.name.toString()) && attribute.value != null) {
                highlightValues.add(attribute.value)
            }
        }
        return highlightValues
    }
}
