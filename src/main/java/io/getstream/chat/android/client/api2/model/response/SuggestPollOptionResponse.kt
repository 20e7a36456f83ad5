/*
 * Holds the reply to a poll option suggestion: a duration string and the returned poll option,
 * both required.
 */
package io.getstream.chat.android.client.api2.model.response

import com.squareup.moshi.JsonClass
import io.getstream.chat.android.client.api2.model.dto.DownstreamOptionDto

@JsonClass(generateAdapter = true)
internal data class SuggestPollOptionResponse(
    val duration: String,
    val poll_option: DownstreamOptionDto,
)
