/*
 * OkHttp interceptor that adds the cached App Check token as the X-Firebase-AppCheck header when
 * the remote flag is on.
 */
package app.appcheck

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AppCheckInterceptor(
    private val tokenProvider: AppCheckTokenProvider,
    private val remoteConfig: AppCheckRemoteConfig,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!remoteConfig.isAppCheckEnabled()) return chain.proceed(request)

        // With no cached token yet, the request goes out unchanged instead of waiting for a fetch.
        val token = tokenProvider.getToken() ?: return chain.proceed(request)
        val newRequest = request.newBuilder()
            .header("X-Firebase-AppCheck", token)
            .build()
        return chain.proceed(newRequest)
    }
}
