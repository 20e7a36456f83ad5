/*
 * A closed set of network failure kinds, so a when over it, as in getErrorMessage, needs no else
 * branch.
 */
package app.result

sealed class NetworkError {
    data object NoNetwork : NetworkError()
    data class ClientError(val code: Int, val message: String?) : NetworkError()
    data class ServerError(val code: Int, val message: String?) : NetworkError()
    data class Unknown(val exception: Throwable) : NetworkError()
}
