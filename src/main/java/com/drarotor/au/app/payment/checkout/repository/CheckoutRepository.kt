/*
 * Sends an order for one or more ad IDs and always returns an ApiResult rather than throwing. The
 * service call runs on the injected I/O dispatcher, and each failure is turned into an error
 * value. HTTP errors go through mapHttpError, I/O failures become NetworkError, and anything else
 * becomes UnknownError.
 */
package com.drarotor.au.app.payment.checkout.repository

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.drarotor.au.app.payment.checkout.api.CheckoutService
import java.io.IOException
import java.net.HttpURLConnection
import kotlin.io.readText
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import app.orders.AdRequest
import app.orders.ApiError
import app.orders.ApiResult
import app.orders.BaseError
import app.orders.CreateOrderRequest
import app.orders.NetworkError
import app.orders.Singleton
import app.orders.UnauthorizedError
import app.orders.UnknownError
import retrofit2.HttpException

class CheckoutRepository(
    private val checkoutService: CheckoutService,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun createOrderForAd(adId: String): ApiResult = createOrder(listOf(adId))

    /**
     * The catch order matters: IOException is caught before the general Exception, so network
     * failures are not reported as unknown.
     */
    suspend fun createOrder(adIds: List<String>): ApiResult = withContext(ioDispatcher) {
        return@withContext try {
            checkoutService.createOrder(CreateOrderRequest(adIds.map { AdRequest(it) }))
        } catch (exception: HttpException) {
            mapHttpError(exception.code(), exception.response()?.errorBody())
        } catch (exception: IOException) {
            NetworkError()
        } catch (exception: Exception) {
            UnknownError()
        }
    }

    private fun mapHttpError(code: Int, errorBody: ResponseBody?): BaseError {
        return when {
            // 401 and 403 are checked first, so their bodies are never read or parsed.
            code == HttpURLConnection.HTTP_UNAUTHORIZED || code == HttpURLConnection.HTTP_FORBIDDEN -> UnauthorizedError()
            errorBody != null -> {
                // Reading the stream consumes the body, so it can be read only once.
                val errorBodyJsonString = errorBody.charStream().readText()
                // For example, a 500 response whose body is malformed JSON yields ApiError(status
                // = 500).
                return try {
                    // Gson yields null for an empty body
                    Gson().fromJson(errorBodyJsonString, ApiError::class.java)
                        ?.let { normalizeError(it) } ?: ApiError(status = code)
                } catch (exception: JsonSyntaxException) {
                    ApiError(status = code)
                }
            }
            else -> ApiError(status = code)
        }
    }

    private fun normalizeError(error: ApiError): ApiError =
        with(Singleton) { error }

}
