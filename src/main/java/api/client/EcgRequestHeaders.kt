/*
 * Extends the shared request interceptor with two extra headers. The constructor passes every
 * dependency through to BaseRequestInterceptor, taking the credentials from capiConfig, and keeps
 * capiConfig for the version header.
 */
package api.client

import android.content.Context
import api.ecg.ApiLogger
import api.ecg.EcgApi
import api.interceptor.BaseRequestInterceptor
import app.capi.CapiConfig
import app.prefs.AbTestPrefs
import app.prefs.AdConfigPrefs
import app.prefs.AppInfoPrefs
import app.prefs.UserPrefs
import app.session.UserSessionStore
import okhttp3.Request

class EcgRequestHeaders(
    context: Context,
    installationPreferences: AppInfoPrefs,
    ecgApi: EcgApi,
    apiLogger: ApiLogger,
    loginDataPersister: UserSessionStore,
    loginPreferences: UserPrefs,
    serverPreferences: AdConfigPrefs,
    abTestPreferences: AbTestPrefs,
    private val capiConfig: CapiConfig,
) : BaseRequestInterceptor(
    context,
    installationPreferences,
    ecgApi,
    apiLogger,
    loginDataPersister,
    loginPreferences,
    serverPreferences,
    abTestPreferences,
    capiConfig.apiCredentials,
) {
    override fun addHeaders(request: Request, builder: Request.Builder) {
        // The base class's headers are added first, so the version and Accept headers below follow
        // them on each request.
        super.addHeaders(request, builder)
        addHeader(request, builder, "X-ECG-VER", capiConfig.apiVersion)
        addHeader(request, builder, "Accept", "application/xml")
    }
}
