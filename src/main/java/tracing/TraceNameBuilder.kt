/*
 * Holds process-wide tracing switches and a list of registered trace names, and formats trace
 * names with an AS_ prefix plus an _FL suffix while the FL log flag is on. Registering a name
 * twice adds it twice, and isRegistered only checks whether the name is present.
 */
package tracing

object TraceNameBuilder {
    private var enabled = false
    private var flLogEnabled = false

    private var registeredNames: MutableList<String> = ArrayList()

    fun isEnabled(): Boolean {
        return enabled
    }

    fun isRegistered(traceName: String): Boolean {
        return registeredNames.contains(traceName)
    }

    /**
     * For example, "login" gives "AS_login", or "AS_login_FL" while the flag is set.
     */
    fun buildTraceName(traceName: String): String {
        val suffix = if (flLogEnabled) "_FL" else ""
        return "AS_$traceName$suffix"
    }

    fun registerName(traceName: String) {
        registeredNames.add(traceName)
    }

    fun setFlLogEnabled(isFLLogEnabled: Boolean) {
        flLogEnabled = isFLLogEnabled
    }

    fun setEnabled(isVitalsEnabled: Boolean) {
        enabled = isVitalsEnabled
    }
}
