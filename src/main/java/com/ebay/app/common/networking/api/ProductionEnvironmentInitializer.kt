/*
 * Usable wherever an endpoint initializer function is expected; it sets the context's lateinit
 * name to Production.
 */
package com.ebay.app.common.networking.api

object ProductionEnvironmentInitializer : (ApiRegistry.EndpointContext) -> Unit {

    override fun invoke(endpointContext: ApiRegistry.EndpointContext) {
        configureProduction(endpointContext)
    }

    fun configureProduction(endpointContext: ApiRegistry.EndpointContext) {
        endpointContext.name = "Production"
    }

}
