package io.getstream.chat.android.client.api2.model.response

import com.squareup.moshi.JsonClass
import io.getstream.chat.android.client.api2.model.dto.DownstreamDraftDto

// API Responses
@JsonClass(generateAdapter = true)
public data class DraftMessageResponse(
    val draft: DownstreamDraftDto,
)
