/*
 * Bundles a nullable callback activity name with two deeplink-related flags.
 */
package app.splash

data class SplashScreenIntent(
    val callbackActivity: String?,
    val treatAsDeeplink: Boolean,
    val isDeeplinkActivity: Boolean,
)
