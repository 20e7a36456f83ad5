package lz

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Formats the ISO dates of review reports (e.g. "2024-05-02T10:15:30.000+10:00") as "02/05/2024".
 * A null or blank date gives ""; a date in no known form is returned as it came.
 */
object ReportDateFormat {
    private val inputPatterns = listOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
        "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd",
    )

    fun format(date: String?): String {
        if (date.isNullOrBlank()) return ""
        for (pattern in inputPatterns) {
            val parsed = try {
                SimpleDateFormat(pattern, Locale.ROOT).apply { isLenient = false }.parse(date)
            } catch (e: ParseException) {
                null
            } ?: continue
            return SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(parsed)
        }
        return date
    }
}
