/*
 * Builds the base HttpUrl from the endpoint's capiConfig. It can prefer the alternate host and
 * protocol, and it adds a port and a base path that ends in a slash.
 */
package app.network

import com.ebay.app.common.utils.AppSettings
import com.ebay.core.networking.api.Endpoint
import okhttp3.HttpUrl

class ApiUrlBuilder(
    private val apiConstants: Endpoint,
    private val shouldUseAlternateHost: Boolean)
{
    constructor(useAlternateHost: Boolean)
            : this(apiConstants = AppSettings.getInstance().getEndpoint(), shouldUseAlternateHost = useAlternateHost)

    private fun addBasePath(builder: HttpUrl.Builder) {
        // A missing or blank path adds nothing. Otherwise one trailing slash is dropped and the
        // path is added as a single segment followed by an empty one, so "api/" yields "/api/".
        apiConstants.capiConfig?.path
            ?.let { it.ifBlank { null } }
            ?.let { if (it.endsWith("/")) it.substring(0, it.length - 1) else it }
            ?.let { builder.addPathSegment(it).addPathSegment("") }
    }

    fun build() : HttpUrl {
        // The alternate host is used only when requested and non-blank; with no config at all, the
        // host is empty.
        val host = apiConstants.capiConfig
            ?.let { if (shouldUseAlternateHost) it else null }
            ?.let { it.alternateHost.ifBlank { it.host } }
            ?: apiConstants.capiConfig?.host ?: ""

        val scheme = apiConstants.capiConfig
            ?.let { if (shouldUseAlternateHost) it else null }
            ?.let { it.alternateProtocol?.value }
            ?: apiConstants.capiConfig?.protocol?.value ?: Endpoint.Protocol.HTTPS.value

        // A missing or zero port becomes 443.
        val port = apiConstants.capiConfig?.port?.takeIf { it != 0 } ?: 443

        return HttpUrl.Builder()
            .scheme(scheme)
            .host(host)
            .port(port)
            .also { addBasePath(it) }
            .build()
    }
}
