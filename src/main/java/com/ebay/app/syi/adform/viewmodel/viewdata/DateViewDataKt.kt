package com.ebay.app.syi.adform.viewmodel.viewdata

import com.ebay.app.syi.adform.viewmodel.ValidatorFactory
import com.ebay.app.syi.adform.viewmodel.asStringOrNull
import com.ebay.app.syi.adform.viewmodel.commonField
import datetime.Timestamp
import datetime.Zone
import datetime.toLocalDateTime
import formschema.FormField

/**
 * Helper function to pad a number with leading zeros to ensure two digits
 * Example: 1 -> "01", 15 -> "15"
 */
private fun Int.padToTwoDigits(): String {
    // Pads but never truncates: 7 becomes "07", and a four-digit year stays as is.
    return this.toString().padStart(2, '0')
}

/**
 * Integer division truncates toward zero, dropping milliseconds. For example, 1_500 becomes 1 s
 * and -1_500 becomes -1 s.
 */
fun Timestamp.Companion.fromEpochMillis(millisecond: Long): Timestamp = fromEpochSeconds(millisecond / 1000L)

/**
 * Converts a [FormField] into a [DateViewData], or returns null if its common view data cannot be built.
 */
fun FormField.toDateViewData(): DateViewData? {
    val common = commonField(true) ?: return null
    // A default that is missing or fails to parse gives no initial date rather than an error.
    val defaultValue = (this.defaultValue?.asStringOrNull())?.let { defValue ->
        defValue.parseDate()
    }
    val validator = ValidatorFactory.create(this.validations)
    val dateRange = this.config?.dateRange
    return DateViewData(
        commonViewData = common,
        selectedDateInit = defaultValue,
        validator = validator,
        minDaysFromToday = dateRange?.minDaysFromToday,
        maxDaysFromToday = dateRange?.maxDaysFromToday
    )
}

/**
 * Parses this string into a timestamp
 *
 * @return the parsed timestamp, or null if the string cannot be parsed
 */
fun String.parseDate(): Timestamp? {
    // Any exception from parsing is mapped to null, so callers must handle null for bad input.
    return try {
        Timestamp.parse(this)
    } catch (_: Exception) {
        null
    }
}

/**
 * Formats the UTC date of this timestamp as DD/MM/YYYY
 *
 */
fun Timestamp.mapToUtcString(): String {
    // The date is taken in UTC, so the shown day can differ from the local calendar day near
    // midnight.
    val utcDate = this
        .toLocalDateTime(Zone.utc())
        .date

    val month = utcDate.month.value
    val day = utcDate.dayOfMonth
    val year = utcDate.year

    // Format with separators
    val parts = listOf(day, month, year).map { it.padToTwoDigits() }
    return parts.joinToString("/")
}
