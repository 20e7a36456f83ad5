package app.deeplink

/**
 * Supplies the names of the deep-link query parameters. Their values come from implementations.
 */
interface SearchUrlProvider {
    fun getUuidParameter(): String
    fun getAdIdParameter(): String
}
