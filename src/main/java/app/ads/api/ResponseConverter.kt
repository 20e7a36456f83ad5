/*
 * Maps a Retrofit Response of any body type to a nullable ApiError.
 */
package app.ads.api

import retrofit2.Response

interface ResponseConverter {
    fun <T> adapt(response: Response<T>): ApiError?
}
