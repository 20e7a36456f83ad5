/*
 * Used as an endpoint initializer, it marks the context as sandbox, and buildEndpoint then passes
 * that flag into the Endpoint.
 */
package com.ebay.app.common.networking.api

object FlagEnablingInitializer : (ApiRegistry.EndpointContext) -> Unit {

    override fun invoke(endpointContext: ApiRegistry.EndpointContext) {
        enableSandbox(endpointContext)
    }

    fun enableSandbox(endpointContext: ApiRegistry.EndpointContext) {
        endpointContext.sandbox = true
    }

}
