/*
 * Converts SuggestPollOptionResponse to and from JSON with Moshi. Reading walks the object's keys
 * and matches each against a fixed option list. Each value goes to a String or DownstreamOptionDto
 * adapter, both fetched from the Moshi instance at construction. Both fields must be present and
 * non-null or reading throws, while unknown keys are skipped. Writing emits the two keys in a
 * fixed order.
 */
package io.getstream.chat.android.client.api2.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import io.getstream.chat.android.client.api2.model.dto.DownstreamOptionDto

internal class SuggestPollOptionResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SuggestPollOptionResponse>() {
    /**
     * The order of names here sets the selectName results: 0 for duration and 1 for poll_option.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("duration", "poll_option")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
        "duration")

    private val downstreamOptionDtoAdapter: JsonAdapter<DownstreamOptionDto> =
        moshi.adapter<DownstreamOptionDto>(DownstreamOptionDto::class.java, emptySet(), "poll_option")

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("SuggestPollOptionResponse").append(')') }

    override fun fromJson(reader: JsonReader): SuggestPollOptionResponse {
        // These nullable locals record which keys were seen, so a null after the loop means the
        // key never appeared.
        var duration: String? = null
        var poll_option: DownstreamOptionDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A key present with an explicit JSON null throws here, which is a different error
                // from the missing-key one raised after the loop.
                0 -> duration = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
                    "duration", reader)
                1 -> poll_option = this.downstreamOptionDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("poll_option",
                    "poll_option", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the value read last is the one used.
        return SuggestPollOptionResponse(
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
            poll_option = poll_option ?: throw Util.missingProperty("poll_option", "poll_option", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SuggestPollOptionResponse?) {
        // A null value is rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("duration")
        this.stringAdapter.toJson(writer, value_.duration)
        writer.name("poll_option")
        this.downstreamOptionDtoAdapter.toJson(writer, value_.poll_option)
        writer.endObject()
    }
}
