/*
 * Wraps a Retrofit call of the raw type and exposes it as a call of the mapped type. Both execute
 * and enqueue pass the raw response through map. Error responses keep their raw response and error
 * body, and successful ones carry the mapper's result. Cancel, request and timeout delegate to the
 * wrapped call, and clone wraps a clone with the same mapper.
 */
package app.api.proxy

import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A CAPI call whose successful body is run through the mapper; error responses pass through with
 * their error body, so the callback's error handling reads the server's message.
 */
open class LoadState<T, RawT>(
    private val call: Call<RawT>,
    private val mapper: Mapper<out T?, in RawT>
) : Call<T> {

    protected open fun map(response: Response<RawT>): Response<T> {
        if (!response.isSuccessful) {
            // Response.error needs a non-null body, so a missing one becomes an empty body.
            return Response.error(response.errorBody() ?: "".toResponseBody(null), response.raw())
        }
        return Response.success<T>(mapper.mapFromRaw(response.body()), response.raw())
    }

    override fun execute(): Response<T> = map(call.execute())

    override fun enqueue(callback: Callback<T>) {
        call.enqueue(object : Callback<RawT> {
            override fun onResponse(c: Call<RawT>, response: Response<RawT>) {
                // A mapper exception goes to onFailure, and the return keeps onResponse from also
                // firing.
                val mapped = try {
                    map(response)
                } catch (e: Exception) {
                    // Callbacks receive this wrapper, not the inner call, so their cancel or clone
                    // act on the mapped call.
                    callback.onFailure(this@LoadState, e)
                    return
                }
                callback.onResponse(this@LoadState, mapped)
            }

            override fun onFailure(c: Call<RawT>, t: Throwable) {
                callback.onFailure(this@LoadState, t)
            }
        })
    }

    override fun isExecuted(): Boolean = call.isExecuted

    override fun cancel() = call.cancel()

    override fun isCanceled(): Boolean = call.isCanceled

    override fun clone(): Call<T> = LoadState(call.clone(), mapper)

    override fun request(): Request = call.request()

    override fun timeout(): Timeout = call.timeout()
}
