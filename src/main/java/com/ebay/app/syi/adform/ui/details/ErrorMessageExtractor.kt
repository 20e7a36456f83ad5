package com.ebay.app.syi.adform.ui.details

import app.component.ValidationResponse
import com.google.gson.JsonSyntaxException
import com.velderex.utilities.JsonHelper
import retrofit2.HttpException

/**
 * This function is to extract the error message from HttpException thrown by retrofit call.
 * If the exception is not HttpException, we return null. Otherwise, for a 400 response, we parse the error body.
 * If we fail to parse the error body as error response, we return null.
 */
fun Throwable.extractErrorMessage(): String? {
    if (this !is HttpException) return null
    // Only a 400 response is parsed; any other status code returns null.
    if (this.response()?.code() == 400) {
        // string() reads the body stream to the end, so the error body can be read only once.
        val error = this.response()?.errorBody()?.string()
        if (error != null) {
            val exception: ValidationResponse? = try {
                JsonHelper.mapper.gson.fromJson(error, ValidationResponse::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
            return exception?.exceptionMessage
        }
    }
    return null
}
