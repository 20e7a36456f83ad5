package app.ads.api

import org.json.JSONObject
import java.io.InputStream

/**
 * Reads the message of a PAPI (JSON) error body; no body or no message gives a null message.
 */
class ErrorBodyParserPapi private constructor(private val message: String?) {
    fun message(): String? = message

    companion object {
        @JvmStatic
        fun parse(inputStream: InputStream?): ErrorBodyParserPapi {
            val body = inputStream?.bufferedReader()?.use { it.readText() }?.trim().orEmpty()
            val message = if (body.startsWith("{")) {
                runCatching { JSONObject(body).optString("message").ifEmpty { null } }.getOrNull()
            } else {
                null
            }
            return ErrorBodyParserPapi(message)
        }
    }
}
