/*
 * Wraps a single reminder object found under the JSON key "reminder".
 */
package io.getstream.chat.android.client.api2.model.response

import com.squareup.moshi.JsonClass
import io.getstream.chat.android.client.api2.model.dto.DownstreamReminderDto

@JsonClass(generateAdapter = true)
public data class ReminderResponse(
    val reminder: DownstreamReminderDto,
)
