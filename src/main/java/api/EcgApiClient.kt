/*
 * Request interceptor that passes its dependencies and the config's API credentials up to
 * BaseRequestInterceptor, then adds a fixed platform header and the app's version name to the
 * headers the base class already sets.
 */
package api

import android.content.Context
import api.ecg.ApiLogger
import api.ecg.EcgApi
import app.prefs.AbTestPrefs
import app.prefs.AdConfigPrefs
import app.prefs.AppInfoPrefs
import app.prefs.UserPrefs
import app.session.UserSessionStore
import api.interceptor.BaseRequestInterceptor
import okhttp3.Request
import papi.PapiConfig

class EcgApiClient(
    context: Context,
    installationPreferences: AppInfoPrefs,
    ecgApi: EcgApi,
    apiLogger: ApiLogger,
    loginDataPersister: UserSessionStore,
    loginPreferences: UserPrefs,
    serverPreferences: AdConfigPrefs,
    abTestPreferences: AbTestPrefs,
    papiConfig: PapiConfig
) : BaseRequestInterceptor(
    context,
    installationPreferences,
    ecgApi,
    apiLogger,
    loginDataPersister,
    loginPreferences,
    serverPreferences, abTestPreferences, papiConfig.apiCredentials
) {
    override fun addHeaders(request: Request, builder: Request.Builder) {
        // The base headers go onto the builder first, and the two headers below are added after
        // them on the same builder.
        super.addHeaders(request, builder)
        addHeader(request, builder, "X-ECG-Platform", "android")
        addHeader(request, builder, "X-ECG-App-Version", appInfo().versionName)
    }
}
