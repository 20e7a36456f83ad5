/*
 * Builds the base HttpUrl from the endpoint's papiConfig. It can prefer the alternate host and
 * protocol, and it appends the configured path as separate segments ending in a slash.
 */
package app.network

import com.ebay.app.common.utils.AppSettings
import com.ebay.core.networking.api.Endpoint
import com.ebay.core.networking.api.PapiConfig
import okhttp3.HttpUrl

class PapiUrlBuilder(
    private val papiConfig: PapiConfig?,
    private val shouldUseAlternateHost: Boolean)
{
    constructor(useAlternateHost: Boolean)
        : this(papiConfig = AppSettings.getInstance().getEndpoint().papiConfig, shouldUseAlternateHost = useAlternateHost)

    private fun addBasePath(builder: HttpUrl.Builder) {
        // A missing or blank path adds nothing. Otherwise one trailing slash is dropped and the
        // rest is split, so "v1/papi/" becomes v1, papi and an empty segment, giving "/v1/papi/".
        papiConfig?.path
            ?.let { it.ifBlank { null } }
            ?.let { if (it.endsWith("/")) it.substring(0, it.length - 1) else it }
            ?.split("/")
            ?.forEach { builder.addPathSegment(it) }
            ?.also { builder.addPathSegment("") }
    }

    fun build(): HttpUrl {
        val host = papiConfig
            ?.let { if (shouldUseAlternateHost) it else null }
            ?.let { it.alternateHost.ifBlank { it.host } }
            ?: papiConfig?.host ?: ""

        val scheme = papiConfig
            ?.let { if (shouldUseAlternateHost) it else null }
            ?.let { it.alternateProtocol?.value }
            ?: papiConfig?.protocol?.value ?: Endpoint.Protocol.HTTPS.value

        // No port is set, so the scheme's default port applies.
        return HttpUrl.Builder()
            .scheme(scheme)
            .host(host)
            .also { addBasePath(it) }
            .build()
    }
}
