/*
 * Formats epoch milliseconds in the device's default zone; the default pattern uses a 12-hour
 * clock with an AM/PM marker.
 */
package app.ui

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

public fun Long.formatDate(pattern: String = "dd/MM/yyyy hh:mm a"): String {
    return Instant.ofEpochMilli(this)
        .atZone(ZoneId.systemDefault())
        .format(DateTimeFormatter.ofPattern(pattern))
}
