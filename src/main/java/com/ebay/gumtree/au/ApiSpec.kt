package com.ebay.gumtree.au

import com.ebay.app.common.networking.api.ApiRegistry
import com.ebay.app.common.networking.api.ProductionEnvironmentInitializer

/**
 * This site's API registry: which backend serves each call (the registry's defaults) and the
 * production endpoint, on the same hosts and paths as the network module's API spec.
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
            }
        }
    }
}
