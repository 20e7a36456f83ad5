/*
 * Maps the JSON of a draft query result to QueryDraftMessagesResponse and back, with a required
 * "drafts" array and an optional "next" string. fromJson accepts the keys in any order, sends
 * index 0 to the list adapter and index 1 to the nullable string adapter, and builds the object
 * only after the whole JSON object has been consumed.
 */
package io.getstream.chat.android.client.api2.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import io.getstream.chat.android.client.api2.model.dto.DownstreamDraftDto

public class QueryDraftMessagesResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<QueryDraftMessagesResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("drafts", "next")

  private val listOfDownstreamDraftDtoAdapter: JsonAdapter<List<DownstreamDraftDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DownstreamDraftDto::class.java),
      emptySet(), "drafts")

  /**
   * This adapter accepts JSON null, so a missing "next" and a null "next" both end up as null in
   * the result.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "next")

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("QueryDraftMessagesResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): QueryDraftMessagesResponse {
    var drafts: List<DownstreamDraftDto>? = null
    var next: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Unlike "next", a null "drafts" value fails immediately, and a missing one fails after
        // endObject.
        0 -> drafts = listOfDownstreamDraftDtoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("drafts", "drafts", reader)
        1 -> next = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return QueryDraftMessagesResponse(
        drafts = drafts ?: throw Util.missingProperty("drafts", "drafts", reader),
        next = next,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: QueryDraftMessagesResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("drafts")
    listOfDownstreamDraftDtoAdapter.toJson(writer, value_.drafts)
    // toJson always writes "drafts" and then "next", whatever order the keys were read in.
    writer.name("next")
    nullableStringAdapter.toJson(writer, value_.next)
    writer.endObject()
  }
}
