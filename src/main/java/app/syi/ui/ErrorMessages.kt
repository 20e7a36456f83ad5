/*
 * Turns a failure into a user-facing message: HTTP errors read "errorText" from their JSON body,
 * I/O errors get a network message, and anything else keeps the generic text.
 */
package app.syi.ui

import logging.Logger
import org.json.JSONObject
import retrofit2.HttpException
import java.io.IOException

object ErrorMessages {
    fun errorMessageFor(throwable: Throwable): String {
        var errorMessage = "An unexpected error occurred."
        if (throwable is HttpException) {
            try {
                val errorBody = throwable.response()?.errorBody()?.string()
                // A null body becomes "", which JSONObject rejects, so the catch logs it and the
                // default message remains.
                errorMessage = JSONObject(errorBody ?: "")
                    .optString("errorText", errorMessage)
            } catch (e2: Exception) {
                Logger.e(e2, "Error parsing error body from HttpException")
            }
        } else if (throwable is IOException) {
            errorMessage = "Network error occurred. Try again."
        }
        return errorMessage
    }
}
