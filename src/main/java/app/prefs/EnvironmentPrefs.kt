package app.prefs

import android.content.Context
import app.prefs2.PreferenceStore

class EnvironmentPrefs(private val context: Context) {

    /**
     * Shares the "LoginData" file with the login store in UserPrefs.
     */
    private val prefs = PreferenceStore(sharedPrefFileName = "LoginData")

    /**
     * Defaults to "Production" when nothing is stored, so a fresh install counts as production.
     */
    val serverKey: String
        get() = prefs.getString3(context, "AppHelper.ServerKey", "Production")

    val isProduction: Boolean
        get() = serverKey == "Production"

    val isUiTest: Boolean
        get() = prefs.getBoolean3(context, "IsUiTest", false)

    fun setServerKey(environment: String) {
        prefs.putString(context, "AppHelper.ServerKey", environment)
    }

    /**
     * True for a debug build or for any server key other than exactly "Production".
     */
    fun isDebugOrNonProduction(isDebug: Boolean) = isDebug || isProduction.not()

    companion object
}
