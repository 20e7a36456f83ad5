/*
 * Carries endpoint settings and builds the base URL string from scheme, host, port and path.
 */
package app.capi

import auth.ApiCredential
import okhttp3.HttpUrl

data class CapiConfig(
    val protocol: String,
    val host: String,
    val alternateHost: String,
    val port: Int,
    val path: String?,
    val apiVersion: String,
    val apiCredentials: List<ApiCredential>
) {
    fun buildUrl() =
        HttpUrl.Builder()
            .scheme(protocol)
            .host(host)
            .port(port).apply {
                // The empty trailing segment makes the URL end with a single slash
                path?.takeIf { it.isNotEmpty() }?.removeSuffix("/")?.let {
                    addPathSegments(it).addPathSegment("")
                }
            }.build().toString()
}
