package com.ebay.app.common.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The date as the API's ISO-8601 date-time text with milliseconds and zone offset, e.g.
 * "2024-05-01T09:30:00.000+1000".
 */
fun Date.toDateString(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(this)
