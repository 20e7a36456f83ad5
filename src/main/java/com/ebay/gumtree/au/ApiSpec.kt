package com.ebay.gumtree.au

import app.prefs.EnvironmentPrefs
import com.ebay.app.common.networking.api.ApiRegistry
import com.ebay.app.common.networking.api.ProductionEnvironmentInitializer
import com.ebay.app.common.utils.AppInstance2
import com.ebay.core.networking.api.Endpoint
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * This site's API registry: which backend serves each call (the registry's defaults) and the
 * production and Mock_Server endpoints, on the same hosts and paths as the network module's API spec (a
 * mock-server address in the environment settings replaces the Mock_Server scheme, host and port).
 */
class ApiSpec {
    companion object {
        @JvmStatic
        fun initialize() {
            ApiRegistry.configure {
                apiConfig = ApiRegistry.ApiConfigBuilder().build()
                val environment = ApiRegistry.EnvironmentContext(this, ProductionEnvironmentInitializer)
                environment.host = "api.classifieds.example"
                val production = ApiRegistry.EndpointContext(environment)
                environment.initializer(production)
                production.host = environment.host
                production.capiConfig = ApiRegistry.CapiConfigBuilder(production).apply { path = "api/" }.build()
                production.papiConfig = ApiRegistry.PapiConfigBuilder(production).apply { path = "api/papi" }.build()
                endpoints[production.name] = production.endpoint
                // The mock-server environment ("Mock_Server", as app/apiconfig/ApiConfigurator defines it), at the
                // address EnvironmentPrefs keeps for it.
                val mockUrl = EnvironmentPrefs(AppInstance2.getInstance()).mockServerUrl.toHttpUrlOrNull()
                val mockEnvironment = ApiRegistry.EnvironmentContext(this) { it.name = "Mock_Server" }
                mockEnvironment.host = mockUrl?.host ?: "mock-server.example"
                val mock = ApiRegistry.EndpointContext(mockEnvironment)
                mockEnvironment.initializer(mock)
                mock.host = mockEnvironment.host
                val protocol = if (mockUrl?.isHttps == false) Endpoint.Protocol.HTTP else Endpoint.Protocol.HTTPS
                mock.capiConfig = ApiRegistry.CapiConfigBuilder(mock).apply {
                    path = "api/"; this.protocol = protocol; port = mockUrl?.port ?: 443
                }.build()
                mock.papiConfig = ApiRegistry.PapiConfigBuilder(mock).apply { path = "api/papi"; this.protocol = protocol }.build()
                endpoints[mock.name] = mock.endpoint
            }
        }
    }
}
