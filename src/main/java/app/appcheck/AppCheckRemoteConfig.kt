/*
 * Reads the remote boolean that both the initializer and the interceptor check to switch App Check
 * on or off.
 */
package app.appcheck

import android.content.Context
import app.remoteconfig.RemoteConfigOverrides

class AppCheckRemoteConfig(
    private val context: Context,
    private val firebaseConfig: RemoteConfigOverrides,
) {

    fun isAppCheckEnabled(): Boolean =
        firebaseConfig.getBooleanValue(context, "bFirebaseAppCheckEnabled")
}
