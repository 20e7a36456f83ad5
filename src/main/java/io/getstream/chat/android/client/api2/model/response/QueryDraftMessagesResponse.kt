package io.getstream.chat.android.client.api2.model.response

import com.squareup.moshi.JsonClass
import io.getstream.chat.android.client.api2.model.dto.DownstreamDraftDto

/**
 * drafts is required, but next may be null or absent in the JSON.
 */
@JsonClass(generateAdapter = true)
public data class QueryDraftMessagesResponse(
    val drafts: List<DownstreamDraftDto>,
    val next: String?,
)
