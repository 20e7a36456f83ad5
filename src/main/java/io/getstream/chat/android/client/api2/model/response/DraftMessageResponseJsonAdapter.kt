/*
 * Reads and writes the JSON object behind DraftMessageResponse through Moshi, with one required
 * "draft" key whose value goes to the DownstreamDraftDto adapter obtained from the Moshi instance
 * at construction. fromJson walks the object's keys, keeps the last "draft" value seen, skips all
 * other keys, and fails if none was found. toJson emits that single key.
 */
package io.getstream.chat.android.client.api2.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import io.getstream.chat.android.client.api2.model.dto.DownstreamDraftDto

public class DraftMessageResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DraftMessageResponse>() {
  /**
   * selectName returns 0 for "draft" and -1 for any other name, which the when in fromJson
   * branches on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("draft")

  private val downstreamDraftDtoAdapter: JsonAdapter<DownstreamDraftDto> =
      moshi.adapter(DownstreamDraftDto::class.java, emptySet(), "draft")

  /**
   * The capacity of 42 is exact: 21 chars for "GeneratedJsonAdapter(", 20 for the class name, and
   * 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("DraftMessageResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): DraftMessageResponse {
    var draft: DownstreamDraftDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null is rejected here, so only an absent key reaches the
        // missingProperty check after the loop.
        0 -> draft = downstreamDraftDtoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("draft", "draft", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DraftMessageResponse(
        draft = draft ?: throw Util.missingProperty("draft", "draft", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: DraftMessageResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("draft")
    downstreamDraftDtoAdapter.toJson(writer, value_.draft)
    writer.endObject()
  }
}
