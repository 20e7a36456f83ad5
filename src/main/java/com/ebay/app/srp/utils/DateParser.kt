package com.ebay.app.srp.utils

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Utility for parsing ISO date strings.
 */
object DateParser {

  /**
   * Pattern letter "z" reads zone names such as "GMT", not a bare "Z" suffix.
   */
  private val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz", Locale.getDefault())
  private const val displayPattern = "dd/MM/yy hh:mm a"
  private val displayFormat: DateFormat = SimpleDateFormat(displayPattern, Locale.getDefault())

  /**
   * Parse a date string and return the Date object.
   * Replaces "Z" at the end with "GMT" for SimpleDateFormat compatibility.
   *
   * @param dateValue The ISO date string to parse
   * @return The parsed Date or null if parsing fails
   */
  fun parseDate(dateValue: String?): Date? {
    // Null, blank or unparseable input returns null instead of throwing.
    return try {
      dateValue?.takeIf { it.isNotBlank() }?.let { date ->
        val cleanedDate = date.replaceZoneWithGmt().takeIf { it.isNotBlank() }
        isoFormat.parse(cleanedDate ?: date)
      }
    } catch (e: Exception) {
      null
    }
  }

  private fun String.replaceZoneWithGmt(): String {
    // Only a "Z" at the very end is replaced; a "Z" elsewhere is kept.
    return this.replace("Z$".toRegex(), "GMT")
  }
}
