package analytics.adobe

/**
 * Tells AdobeAnalytics whether its debug logging to the console is switched on (bound in KoinModules).
 */
interface SignedInState {
    fun isEnabled(): Boolean
}
