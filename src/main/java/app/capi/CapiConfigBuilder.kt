/*
 * Seeds a CapiConfig from an endpoint configuration; callers may swap credentials and must set
 * path before build, which defaults a missing scheme to https and a missing port to 443.
 */
package app.capi

import api.ecg.EcgApi
import auth.ApiCredential

class CapiConfigBuilder(private val endpointContext: EcgApi.EndpointConfig) {
    private var host = endpointContext.apiHost
    private var alternateHost = endpointContext.googleProjectId
    private var port = endpointContext.port
    private var protocol = endpointContext.scheme
    private val apiCredentials: MutableList<ApiCredential> = endpointContext.credentials.toMutableList()
    /**
     * Must be assigned before build(), or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var path: String

    /**
     * Replaces the seeded credentials rather than appending; calling with no pairs leaves the list
     * empty.
     */
    fun addCredentials(vararg credential: Pair<String, String>) {
        apiCredentials.clear()
        apiCredentials.addAll(
            credential.map {
                ApiCredential(it.first, it.second)
            }
        )
    }

    fun build(): CapiConfig {
        return CapiConfig(
            protocol = protocol ?: "https",
            host = host,
            alternateHost = alternateHost,
            port = port ?: 443,
            path = path,
            apiVersion = endpointContext.environmentContext.apiContext.environmentName,
            apiCredentials = apiCredentials.toMutableList(),
        )
    }
}
