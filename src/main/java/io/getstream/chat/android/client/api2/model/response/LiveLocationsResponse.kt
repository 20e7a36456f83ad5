/*
 * Holds the array under the JSON key "active_live_locations", which is also the property name.
 */
package io.getstream.chat.android.client.api2.model.response

import com.squareup.moshi.JsonClass
import io.getstream.chat.android.client.api2.model.dto.DownstreamLocationDto

@JsonClass(generateAdapter = true)
public class LiveLocationsResponse(
    public val active_live_locations: List<DownstreamLocationDto>,
)
