/*
 * Formats the string, read as epoch milliseconds, as dd/MM/yyyy in the given zone; non-numeric
 * input yields null.
 */
package com.ebay.app.common.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

fun String.formatTimestamp(timeZone: TimeZone): String? {
    return try {
        SimpleDateFormat("dd/MM/yyyy").apply {
            this.timeZone = timeZone
        }.format(Date(toLong()))
    } catch (ignore: Exception) {
        null
    }
}
