/*
 * Reads and writes the single-key JSON object that wraps one reminder. The nested value goes to
 * the DownstreamReminderDto adapter, and the key must be present and non-null before
 * ReminderResponse is built.
 */
package io.getstream.chat.android.client.api2.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import io.getstream.chat.android.client.api2.model.dto.DownstreamReminderDto

public class ReminderResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ReminderResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("reminder")

  private val downstreamReminderDtoAdapter: JsonAdapter<DownstreamReminderDto> =
      moshi.adapter(DownstreamReminderDto::class.java, emptySet(), "reminder")

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ReminderResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): ReminderResponse {
    // Starts as null so that a null after the loop means the key never appeared, since a present
    // null was already rejected inside the loop.
    var reminder: DownstreamReminderDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> reminder = downstreamReminderDtoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("reminder", "reminder", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName runs before skipValue so the reader moves past both the name and the value of
          // the unknown member.
          reader.skipValue()
        }
      }
    }
    // For example, {"reminder":{...},"extra":1} yields a ReminderResponse, while {"extra":1}
    // reaches this point and then throws through missingProperty.
    reader.endObject()
    return ReminderResponse(
        reminder = reminder ?: throw Util.missingProperty("reminder", "reminder", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ReminderResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("reminder")
    downstreamReminderDtoAdapter.toJson(writer, value_.reminder)
    writer.endObject()
  }
}
