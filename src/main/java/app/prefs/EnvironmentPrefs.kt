package app.prefs

import android.content.Context
import app.prefs2.PreferenceStore

class EnvironmentPrefs(private val context: Context) {

    /**
     * Shares the "LoginData" file with the login store in UserPrefs.
     */
    private val prefs = PreferenceStore(prefsName = "LoginData")

    /**
     * Defaults to "Production" when nothing is stored, so a fresh install counts as production
     * (a run may name another environment with the system property "app.serverKey").
     */
    val serverKey: String
        get() = prefs.getString(context, "AppHelper.ServerKey", System.getProperty("app.serverKey") ?: "Production")

    /**
     * Address ("http://host:port") the Mock_Server environment is pointed at instead of its own
     * host, e.g. a stand-in server on this machine; the system property "app.mockServerUrl" applies
     * when nothing is stored. Blank keeps the environment's host.
     */
    var mockServerUrl: String
        get() = prefs.getString(context, "AppHelper.MockServerUrl", System.getProperty("app.mockServerUrl") ?: "")
        set(value) = prefs.putString(context, "AppHelper.MockServerUrl", value)

    val isProduction: Boolean
        get() = serverKey == "Production"

    val isUiTest: Boolean
        get() = prefs.getBoolean(context, "IsUiTest", false)

    fun setServerKey(environment: String) {
        prefs.putString(context, "AppHelper.ServerKey", environment)
    }

    /**
     * True for a debug build or for any server key other than exactly "Production".
     */
    fun isDebugOrNonProduction(isDebugBuild: Boolean) = isDebugBuild || isProduction.not()

    companion object
}
