package app.deeplink

/**
 * Supplies the search path strings. Their values come from implementations.
 */
interface SearchUrlProvider {
    fun getSearchUrlPath(): String
    fun getBaseSearchPath(): String
}
