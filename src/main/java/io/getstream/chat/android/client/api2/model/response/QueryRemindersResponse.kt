/*
 * Holds a required reminders list and a nullable "next" string, mapped by JSON key name.
 */
package io.getstream.chat.android.client.api2.model.response

import com.squareup.moshi.JsonClass
import io.getstream.chat.android.client.api2.model.dto.DownstreamReminderDto

@JsonClass(generateAdapter = true)
public data class QueryRemindersResponse(
    val reminders: List<DownstreamReminderDto>,
    val next: String?,
)
