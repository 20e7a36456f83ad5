/*
 * Turns the JSON of a reminder query result into QueryRemindersResponse and back. The options list
 * gives "reminders" index 0 and "next" index 1. fromJson dispatches on those indexes and keeps one
 * local per field, so a repeated key overwrites the earlier value. After the loop, a missing
 * "reminders" raises an error naming the reader's path, while a missing "next" stays null.
 */
package io.getstream.chat.android.client.api2.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import io.getstream.chat.android.client.api2.model.dto.DownstreamReminderDto

public class QueryRemindersResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<QueryRemindersResponse>() {
  /**
   * Names must match exactly. A name that differs in case, such as "Reminders", gets -1 and is
   * skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("reminders", "next")

  private val listOfDownstreamReminderDtoAdapter: JsonAdapter<List<DownstreamReminderDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DownstreamReminderDto::class.java),
      emptySet(), "reminders")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "next")

  /**
   * 44 = 21 chars for "GeneratedJsonAdapter(" + 22 for "QueryRemindersResponse" + 1 for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("QueryRemindersResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): QueryRemindersResponse {
    var reminders: List<DownstreamReminderDto>? = null
    var next: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> reminders = listOfDownstreamReminderDtoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("reminders", "reminders", reader)
        1 -> next = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return QueryRemindersResponse(
        reminders = reminders ?: throw Util.missingProperty("reminders", "reminders", reader),
        next = next,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: QueryRemindersResponse?) {
    // A null value is refused instead of being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("reminders")
    listOfDownstreamReminderDtoAdapter.toJson(writer, value_.reminders)
    writer.name("next")
    nullableStringAdapter.toJson(writer, value_.next)
    writer.endObject()
  }
}
