package app.errors

import java.io.IOException
import java.net.SocketTimeoutException

import retrofit2.HttpException

/**
 * Map a [Throwable] (from Retrofit etc.) to a domain-level [ErrorInfo].
 */
fun Throwable.toErrorInfo(): ErrorInfo {
    // SocketTimeoutException is an IOException, so its branch must come first or timeouts map to
    // Network.
    return when (this) {
        is SocketTimeoutException -> ErrorInfo.Timeout()
        is IOException -> ErrorInfo.Network()
        is HttpException -> when (code()) {
            401 -> ErrorInfo.Unauthorized()
            else -> ErrorInfo.Unknown()
        }
        else -> ErrorInfo.Unknown()
    }
}
