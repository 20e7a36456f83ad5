/*
 * Callback that receives either a nullable result or a nullable ApiError.
 */
package app.cache

import app.network.error.ApiError

interface ResultCallback2<T> {
    fun onSuccess(success: T?)
    fun onError(error: ApiError?)
}
