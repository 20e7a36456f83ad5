// Stand-in for the unserved Stream Chat SDK (client API DTOs): the payload types the checked-in response models
// (drafts, reminders, live locations, poll options) name. Plain Moshi-readable data classes.
package io.getstream.chat.android.client.api2.model.dto

import java.util.Date

data class DownstreamDraftDto(
    val channel_cid: String,
    val message: Map<String, Any?> = emptyMap(),
    val created_at: Date? = null,
    val parent_id: String? = null,
)

data class DownstreamLocationDto(
    val channel_cid: String,
    val message_id: String,
    val user_id: String,
    val latitude: Double,
    val longitude: Double,
    val created_by_device_id: String? = null,
    val end_at: Date? = null,
)

data class DownstreamOptionDto(
    val id: String,
    val text: String,
)

data class DownstreamReminderDto(
    val channel_cid: String,
    val message_id: String,
    val user_id: String,
    val remind_at: Date? = null,
    val created_at: Date? = null,
    val updated_at: Date? = null,
)
