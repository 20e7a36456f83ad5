/*
 * Turns on Firebase App Check when the remote flag allows it. It installs the factory from
 * ProviderFactoryProvider, enables token auto-refresh, then has AppCheckTokenProvider start
 * caching tokens.
 */
package app.appcheck

import com.google.firebase.appcheck.FirebaseAppCheck
import logging.Logger

class AppCheckInitializer(
    private val providerFactoryProvider: ProviderFactoryProvider,
    private val tokenProvider: AppCheckTokenProvider,
    private val remoteConfig: AppCheckRemoteConfig,
) {

    fun initialize() {
        // The flag is read on every call; when it is off, no provider is installed and no token
        // listener is registered here.
        if (!remoteConfig.isAppCheckEnabled()) {
            Logger.info("AppCheckInitializer", "App Check disabled via remote config – skipping initialisation")
            return
        }

        try {
            val factory = providerFactoryProvider.getProviderFactory()
            with(FirebaseAppCheck.getInstance()) {
                installAppCheckProviderFactory(factory)
                setTokenAutoRefreshEnabled(true)
            }
            tokenProvider.registerTokenListener()
            Logger.info("AppCheckInitializer", "Firebase App Check initialized successfully")
        } catch (e: Exception) {
            // Failures are logged and swallowed, and the remaining steps in the try block are
            // skipped.
            Logger.error("AppCheckInitializer", "Firebase App Check initialization failed", e)
        }
    }
}
