/*
 * Assembles a PapiConfig from an endpoint configuration, using its host, project id and
 * credentials; path must be assigned before build, or lateinit throws.
 */
package papi

import api.ecg.EcgApi
import auth.ApiCredential

class PapiConfigBuilder(private val endpointContext: EcgApi.EndpointConfig) {

    private var host = endpointContext.apiHost
    private var alternateHost = endpointContext.googleProjectId

    lateinit var path: String

    private val _apiCredentials = endpointContext.credentials.toMutableList()

    fun build(): PapiConfig = PapiConfig(
        endpointContext.scheme, host, alternateHost, path, _apiCredentials.toMutableList(), endpointContext.port ?: 443
    )

    /**
     * Removes all existing credentials, including those from the endpoint, then adds one per pair
     * in order.
     */
    fun replaceCredentials(vararg credential: Pair<String, String>) {
        _apiCredentials.clear()
        credential.map { (apiKey, userID) ->
            ApiCredential(apiKey, userID)
        }.forEach(_apiCredentials::add)
    }
}
