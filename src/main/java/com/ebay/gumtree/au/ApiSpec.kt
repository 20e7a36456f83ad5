package com.ebay.gumtree.au

import com.ebay.app.common.networking.api.ApiRegistry
import com.ebay.app.common.networking.api.ProductionEnvironmentInitializer

/**
 * This site's API registry: which backend serves each call (the registry's defaults) and the
 * production and mock-server endpoints, on the same hosts and paths as the network module's API spec.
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
                // The environment a run may select instead (EnvironmentPrefs' server key "Mock_Server"), read back
                // by AppSettings.getEndpoint under that name.
                val mock = ApiRegistry.EndpointContext(environment)
                mock.name = "Mock_Server"
                mock.host = environment.host
                mock.capiConfig = ApiRegistry.CapiConfigBuilder(mock).apply { path = "api/" }.build()
                mock.papiConfig = ApiRegistry.PapiConfigBuilder(mock).apply { path = "api/papi" }.build()
                endpoints[mock.name] = mock.endpoint
            }
        }
    }
}
