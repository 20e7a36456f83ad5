/*
 * Describes an API endpoint and builds its base URL with OkHttp's HttpUrl builder, rebuilding on
 * every access so version changes show in url and newUrlBuilder.
 */
package papi

import auth.ApiCredential
import okhttp3.HttpUrl

data class PapiConfig(
    val protocol: String,
    val host: String,
    val alternateHost: String,
    val path: String,
    val apiCredentials: List<ApiCredential>,
    val port: Int = 443,
) {

    /**
     * This is declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var version: Int = 1
    private fun buildUrl() = HttpUrl.Builder()
        .scheme(protocol)
        .host(host)
        .port(port)
        .apply {
            // Versions above 1 get their own path segment; the path always ends with a trailing slash
            path.takeIf { it.isNotEmpty() }?.removePrefix("/")?.let {
                // For path "/api" and version 3 this gives segments api/v3 plus an empty one, so
                // url ends in /api/v3/.
                val versionedPath = if (version > 1) "$it/v$version" else it
                addPathSegments(versionedPath).addPathSegment("")
            }
        }

    val url: String
        get() = buildUrl().build().toString()

    fun newUrlBuilder() = buildUrl().build().newBuilder()
}
