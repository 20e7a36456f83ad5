package devtools

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Debug interceptor that holds every call for [delayMillis] before sending it, to try the app on a
 * slow network. All instances are equal whatever their delay, so the one installed can be removed
 * with any DelayInterceptor.
 */
class DelayInterceptor(private val delayMillis: Long) : Interceptor {
    constructor(delayMillis: Int) : this(delayMillis.toLong())

    override fun intercept(chain: Interceptor.Chain): Response {
        if (delayMillis > 0) {
            try {
                Thread.sleep(delayMillis)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }
        }
        return chain.proceed(chain.request())
    }

    override fun equals(other: Any?): Boolean = other is DelayInterceptor

    override fun hashCode(): Int = DelayInterceptor::class.java.hashCode()
}
