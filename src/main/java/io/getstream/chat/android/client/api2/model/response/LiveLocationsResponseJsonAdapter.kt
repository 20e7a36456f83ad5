/*
 * Converts between JSON objects and LiveLocationsResponse, where the "active_live_locations" key
 * holds an array decoded element by element through a Moshi list adapter for
 * DownstreamLocationDto. Reading loops over the object's keys, stores the array when the key
 * matches, and discards any other key along with its value. After endObject it requires that the
 * array was seen. Writing produces an object with that one key.
 */
package io.getstream.chat.android.client.api2.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import io.getstream.chat.android.client.api2.model.dto.DownstreamLocationDto

public class LiveLocationsResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LiveLocationsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("active_live_locations")

  /**
   * Types.newParameterizedType builds List<DownstreamLocationDto> at runtime, because a class
   * literal alone would lose the element type.
   */
  private val listOfDownstreamLocationDtoAdapter: JsonAdapter<List<DownstreamLocationDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DownstreamLocationDto::class.java),
      emptySet(), "active_live_locations")

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("LiveLocationsResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): LiveLocationsResponse {
    var active_live_locations: List<DownstreamLocationDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present with a null value throws here. An empty array passes and yields an
        // empty list.
        0 -> active_live_locations = listOfDownstreamLocationDtoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("active_live_locations", "active_live_locations", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LiveLocationsResponse(
        active_live_locations = active_live_locations ?: throw
            Util.missingProperty("active_live_locations", "active_live_locations", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: LiveLocationsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("active_live_locations")
    listOfDownstreamLocationDtoAdapter.toJson(writer, value_.active_live_locations)
    writer.endObject()
  }
}
