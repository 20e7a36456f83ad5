/*
 * Reports whether the new watchlist is enabled by reading one boolean flag from the injected
 * remote config overrides, passing the app context.
 */
package kf.gate

import android.content.Context
import app.remoteconfig.RemoteConfigOverrides

class NewWatchlistGate(
    private val appContext: Context,
    private val firebaseConfig: RemoteConfigOverrides
) {
    fun isNewWatchlistEnabled(): Boolean = firebaseConfig.getBooleanValue(appContext, FIREBASE_KEY_WATCHLIST_ENABLED)

    companion object {
        private const val FIREBASE_KEY_WATCHLIST_ENABLED = "bNewWatchlistEnabled"
    }
}
