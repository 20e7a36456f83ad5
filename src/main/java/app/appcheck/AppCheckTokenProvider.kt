/*
 * Caches the latest App Check token string pushed by Firebase, so the interceptor can read it
 * synchronously.
 */
package app.appcheck

import com.google.firebase.appcheck.AppCheckToken
import com.google.firebase.appcheck.FirebaseAppCheck
import logging.Logger

class AppCheckTokenProvider {

    /**
     * Volatile because listener callbacks write it while interceptors read it from other threads.
     */
    @Volatile
    private var token: String? = null

    fun getToken(): String? = token

    fun registerTokenListener() {
        try {
            FirebaseAppCheck.getInstance().apply {
                addAppCheckListener { storeToken(it) }
                // Passing false lets Firebase return a still-valid token instead of forcing a new
                // one; only failures are handled here.
                getAppCheckToken(false).addOnFailureListener { logFetchFailure(it) }
            }
        } catch (e: Exception) {
            Logger.e(e, "Failed to register App Check listener")
        }
    }

    private fun storeToken(token: AppCheckToken) {
        this.token = token.token
    }

    private fun logFetchFailure(e: Exception) {
        Logger.e(e, "Failed to fetch initial App Check token")
    }
}
