/*
 * Adds the common API headers to every outgoing request and logs the request and response around
 * the network call. intercept copies the request and lets addHeaders fill the builder. It then
 * logs the rebuilt request, times chain.proceed and hands the response to the logger, which may
 * return a replacement. addHeaders writes the credentials, user agent, installation id and A/B
 * group, and also the user authorization when authorizationHeader returns one. Subclasses override
 * addHeaders to add more, and addHeader's check keeps any header the caller already set.
 */
package api.interceptor

import android.content.Context
import api.ecg.ApiLogger
import api.ecg.EcgApi
import app.prefs.AbTestPrefs
import app.prefs.AdConfigPrefs
import app.prefs.AppInfoPrefs
import app.prefs.UserPrefs
import app.session.UserSessionStore
import auth.ApiCredential
import auth.Authenticator2
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Adds the headers every API request carries (client credentials, installation id, user agent,
 * signed-in user, A/B group) and logs the exchange through ApiLogger. Subclasses add their own
 * headers in addHeaders after calling super.
 */
abstract class BaseRequestInterceptor(
    protected val context: Context,
    private val installationPreferences: AppInfoPrefs,
    private val ecgApi: EcgApi,
    private val apiLogger: ApiLogger,
    private val loginDataPersister: UserSessionStore,
    private val loginPreferences: UserPrefs,
    private val serverPreferences: AdConfigPrefs,
    private val abTestPreferences: AbTestPrefs,
    credentials: List<ApiCredential>
) : Interceptor {

    /**
     * Built once for each interceptor from the credential list, then passed to basicCredentials on
     * every request.
     */
    private val authenticator = Authenticator2(credentials)

    protected fun appInfo(): AppInfoPrefs = installationPreferences

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        addHeaders(request, builder)
        val newRequest = builder.build()
        apiLogger.logRequest(newRequest)
        val start = System.currentTimeMillis()
        val response = chain.proceed(newRequest)
        // When the logger returns null, the original response is used. The elapsed time is the
        // wall-clock milliseconds spent in proceed.
        return apiLogger.logResponse(response, System.currentTimeMillis() - start) ?: response
    }

    /**
     * Overrides should call super so that the common headers are still sent.
     */
    open fun addHeaders(request: Request, builder: Request.Builder) {
        addHeader(request, builder, "Authorization", ecgApi.basicCredentials(authenticator))
        addHeader(request, builder, "User-Agent", installationPreferences.userAgent)
        addHeader(request, builder, "X-ECG-UDID", installationPreferences.installationId)
        addHeader(request, builder, "X-ECG-AB-TEST-GROUP", abTestPreferences.group)
        ecgApi.authorizationHeader(context, loginPreferences)?.let {
            addHeader(request, builder, "X-ECG-Authorization-User", it)
        }
    }

    /**
     * A header the call already sets is kept; blank values are not sent.
     */
    protected fun addHeader(request: Request, builder: Request.Builder, name: String, value: String?) {
        // Checks the original request, not the builder, so a header set by the caller wins; a null
        // or all-blank value such as "  " sends nothing.
        if (request.header(name) == null && !value.isNullOrBlank()) {
            builder.header(name, value)
        }
    }
}
