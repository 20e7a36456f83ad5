/*
 * Saves the chosen server environment key through EnvironmentPrefs built from the caller's
 * context.
 */
package app.environment

import android.content.Context
import app.prefs.EnvironmentPrefs

class EnvironmentHolder {

    private var service: EnvironmentPrefs? = null
    /**
     * When service is null, this builds a fresh EnvironmentPrefs each call, and the new instance
     * is not stored back into service.
     */
    private fun getService(context: Context): EnvironmentPrefs {
        return service ?: EnvironmentPrefs(context)
    }

    fun setEnvironment(context: Context, environment: String) {
        getService(context).setServerKey(environment)
    }

    companion object {
    }
}
