/*
 * Holds one ad's display fields and derives status flags and date views from them. isActive and
 * isExpired compare status case-insensitively. activePostDate and endingSoonDate return values
 * only for an active ad. endingSoonDate parses the ISO endDate and formats it with
 * getDateFormatter from the mapper file.
 */
package com.ebay.app.velbemex.viewmodels

import java.time.Duration
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

data class AdData(
    val id: String,
    val title: String?,
    val description: String?,
    val displayPrice: String?,
    val images: List<String>,
    val photo: String?,
    val categoryId: Int?,
    val categoryName: String?,
    val locationId: Int?,
    val locationName: String?,
    val negotiable: Boolean,
    val urgent: Boolean,
    val status: String,
    val postDate: String?,
    val endDate: String?,
    val viewCount: Int?,
    val applyClicks: Int?,
    val urlClicks: Int?,
    val phoneViews: Int?,
    val replyCount: Int?,
    val pageNum: Int?,
    val shareLink: String?,
    val l1CategoryName: String?
) {
    // Formatted end date, only for an active ad that ends within the next three days
    val endingSoonDate: String?
        get() {
            if (!isActive) return null
            return try {
                // A null endDate returns null from the getter. Otherwise the string must carry an
                // offset, or parsing throws and the catch below yields null.
                val formatter = OffsetDateTime.parse(endDate ?: return null, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                val duration = Duration.between(OffsetDateTime.now(), formatter)
                when {
                    duration.isNegative -> null
                    // The test is strictly greater, so exactly 72 hours left still formats, while
                    // 72 hours and one second returns null.
                    duration > Duration.ofDays(3) -> null
                    else -> formatter.format(getDateFormatter())
                }
            } catch (e: Exception) {
                null
            }
        }

    /**
     * Lowercasing with Locale.ROOT means "ACTIVE", the mapper's default, matches too.
     */
    val isActive: Boolean
        get() = status.lowercase(Locale.ROOT) == "active"

    val isExpired: Boolean
        get() = status.lowercase(Locale.ROOT) == "expired"

    val activePostDate: String?
        get() = if (isActive) postDate else null
}
