/*
 * Reformats date strings between SimpleDateFormat patterns and parses zoned timestamps with
 * milliseconds into epoch milliseconds. Both first turn a trailing "Z" into "GMT", and on failure
 * they return the input or null instead of throwing.
 */
package app.date

import android.util.Log
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

object DateUtils {
    private val timestampFormat: DateFormat = SimpleDateFormat("dd/MM/yy hh:mm a", Locale.getDefault())

    /**
     * Parses with currentFormat and prints with targetFormat in the default locale. An empty
     * stamp, a null pattern or any parse error returns dateStamp unchanged.
     */
    fun reformatDate(dateStamp: String, currentFormat: String?, targetFormat: String?): String {
        if (dateStamp.isNotEmpty()) {
            try {
                val input = SimpleDateFormat(currentFormat, Locale.getDefault())
                val output = SimpleDateFormat(targetFormat, Locale.getDefault())
                return output.format(input.parse(normalizeZone(dateStamp)))
            } catch (e: Exception) {
                Log.w("formatDateString", "Failed to format date: $dateStamp\nException",  e)
            }
        }
        return dateStamp
    }

    fun parseToMillis(dateTime: String?): Long? =
        dateTime
            ?.let { normalizeZone(it) }
            ?.takeIf { it.isNotBlank() }
            ?.let {
                try {
                    // Locale.US makes parsing independent of the device locale, and a new
                    // formatter per call means no SimpleDateFormat instance is shared.
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz", Locale.US)
                        .parse(it)
                        ?.time
                } catch (e: Exception) {
                    null
                }
            }

    // A trailing "Z" is turned into "GMT" so the "z" pattern letter can parse it.
    private fun normalizeZone(dateTimeStr: String) =
        dateTimeStr.replace(Regex("Z$"), "GMT")
}
