/*
 * Represents an API call's result: identified data, an error, or nothing.
 */
package app.api.result

import app.network.error.ApiError

sealed class ApiOutcome {
    data class Success<K, V>(val id: K, val data: V) : ApiOutcome()
    data class Error(val apiError: ApiError) : ApiOutcome()
    object Empty : ApiOutcome()
}
