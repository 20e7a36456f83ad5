/*
 * Registers the app's API setup with EcgApi through its configuration DSL: an API version string,
 * a top-level list of client id/secret pairs, and two environment blocks, production and qa.
 * Production builds one endpoint and qa builds ten, each through the same sequence. Each sequence
 * creates an EcgApi.EndpointContext, runs the environment's endpointDefaults on it, and then sets
 * the hosts. It then builds the api URL and usually the papi URL from builders that read that
 * context. Finally it stores the context's endpoint in the environment's apiContext.endpoints map
 * under the context's key.
 */
package com.velderex.network.api.spec

import android.content.Context
import com.velderex.network.api.EcgApi
import apiurl.ApiUrlBuilder
import papiurl.PapiUrlBuilder

/**
 * Keeps only the Context that configureApi hands to EcgApi.api; nothing is registered until
 * configureApi is called.
 */
class ApiSpec(
    private val context: Context
) {
    fun configureApi() {
        EcgApi.Companion.api(context) {
            version("1.52")
            // These ten pairs are given to the API as a whole; only the QA02-Buyer, Local_QA1 and
            // Mock_Server endpoints below also pass pairs of their own, and only inside a URL
            // builder.
            credentials(
                "<API_CLIENT_ID_20>" to "<API_CLIENT_SECRET>",
                "<API_CLIENT_ID_21>" to "<API_CLIENT_SECRET>",
                "<API_CLIENT_ID_22>" to "<API_CLIENT_SECRET>",
                "<API_CLIENT_ID_23>" to "<API_CLIENT_SECRET>",
                "<API_CLIENT_ID_24>" to "<API_CLIENT_SECRET>",
                "<API_CLIENT_ID_25>" to "<API_CLIENT_SECRET>",
                "<API_CLIENT_ID_26>" to "<API_CLIENT_SECRET>",
                "<API_CLIENT_ID_27>" to "<API_CLIENT_SECRET>",
                "<API_CLIENT_ID_28>" to "<API_CLIENT_SECRET>",
                "<API_CLIENT_ID_29>" to "<API_CLIENT_SECRET>",
            )

            production {
                senderId("<PRODUCTION_SENDER_ID>")
                // Production runs its endpoint block with with(), while qa uses apply(); both run
                // the block with the new context as receiver and both discard the return value, so
                // the two forms act the same here.
                with(EcgApi.EndpointContext(appContext, this)) {
                    // The environment's defaults are applied before the endpoint's own settings.
                    this@production.endpointDefaults.invoke(this)
                    apiHost("api.classifieds.example")
                    webHost("www.classifieds.example")
                    // The builder is created from the endpoint context after the hosts are set.
                    // path() is called before build() so the path is in place when the URL is
                    // produced, and the result is stored through apiUrl().
                    with(ApiUrlBuilder(this)) {
                        path("api/")
                        apiUrl(build())
                    }
                    with(PapiUrlBuilder(this)) {
                        path("api/papi")
                        papiUrl(build())
                    }
                    // This is a plain map assignment, so an endpoint whose key equals one already
                    // stored replaces it. The production block never calls name(), so its key
                    // comes from whatever the defaults and hosts leave on the context.
                    this@production.apiContext.endpoints[key] = endpoint
                }
            }

            qa {
                senderId("<QA_SENDER_ID>")
                // imageHost is set on the qa environment itself, not on any single endpoint
                // context, and no endpoint below sets it.
                imageHost("images.sandbox.example")
                // Each qa endpoint repeats the production sequence: new context, environment
                // defaults, name and hosts, URL builders, then storage in the qa endpoints map.
                EcgApi.EndpointContext(appContext, this).apply {
                    this@qa.endpointDefaults.invoke(this)
                    name("QA00-Platform")
                    gatewayHost("mobile-gateway.nonprod.example")
                    apiHost("api-qa00.nonprod.example")
                    with(ApiUrlBuilder(this)) {
                        path("api/")
                        apiUrl(build())
                    }
                    with(PapiUrlBuilder(this)) {
                        path("api/papi")
                        papiUrl(build())
                    }
                    this@qa.apiContext.endpoints[key] = endpoint
                }
                EcgApi.EndpointContext(appContext, this).apply {
                    this@qa.endpointDefaults.invoke(this)
                    name("QA01-Seller")
                    gatewayHost("mobile-gateway.nonprod.example")
                    apiHost("api-qa01.nonprod.example")
                    with(ApiUrlBuilder(this)) {
                        path("api/")
                        apiUrl(build())
                    }
                    with(PapiUrlBuilder(this)) {
                        path("api/papi")
                        papiUrl(build())
                    }
                    this@qa.apiContext.endpoints[key] = endpoint
                }
                EcgApi.EndpointContext(appContext, this).apply {
                    this@qa.endpointDefaults.invoke(this)
                    name("QA02-Buyer")
                    gatewayHost("mobile-gateway.nonprod.example")
                    apiHost("api-qa02.nonprod.example")
                    with(ApiUrlBuilder(this)) {
                        path("api/")
                        // These pairs are given only to the ApiUrlBuilder of QA02-Buyer; its
                        // PapiUrlBuilder below receives none.
                        credentials(
                            "<API_CLIENT_ID_20>" to "<API_CLIENT_SECRET>",
                            "<BULK_UPLOADER_ID>" to "<BULK_UPLOADER_SECRET>"
                        )
                        apiUrl(build())
                    }
                    with(PapiUrlBuilder(this)) {
                        path("api/papi")
                        papiUrl(build())
                    }
                    this@qa.apiContext.endpoints[key] = endpoint
                }
                EcgApi.EndpointContext(appContext, this).apply {
                    this@qa.endpointDefaults.invoke(this)
                    // QA03-Turbo is the only qa endpoint that also sets webHost; it calls apiHost
                    // before gatewayHost, the reverse of QA00 to QA02.
                    name("QA03-Turbo")
                    apiHost("api-qa03.nonprod.example")
                    gatewayHost("mobile-gateway.nonprod.example")
                    webHost("www.qa3.nonprod.example")
                    with(ApiUrlBuilder(this)) {
                        path("api/")
                        apiUrl(build())
                    }
                    with(PapiUrlBuilder(this)) {
                        path("api/papi")
                        papiUrl(build())
                    }
                    this@qa.apiContext.endpoints[key] = endpoint
                }
                EcgApi.EndpointContext(appContext, this).apply {
                    this@qa.endpointDefaults.invoke(this)
                    name("QA04-Trade")
                    apiHost("api-qa04.nonprod.example")
                    gatewayHost("mobile-gateway.nonprod.example")
                    with(ApiUrlBuilder(this)) {
                        path("api/")
                        apiUrl(build())
                    }
                    with(PapiUrlBuilder(this)) {
                        path("api/papi")
                        papiUrl(build())
                    }
                    this@qa.apiContext.endpoints[key] = endpoint
                }
                EcgApi.EndpointContext(appContext, this).apply {
                    this@qa.endpointDefaults.invoke(this)
                    name("QA05-Falcon")
                    apiHost("api-qa05.nonprod.example")
                    gatewayHost("mobile-gateway.nonprod.example")
                    with(ApiUrlBuilder(this)) {
                        path("api/")
                        apiUrl(build())
                    }
                    with(PapiUrlBuilder(this)) {
                        path("api/papi")
                        papiUrl(build())
                    }
                    this@qa.apiContext.endpoints[key] = endpoint
                }
                EcgApi.EndpointContext(appContext, this).apply {
                    this@qa.endpointDefaults.invoke(this)
                    // This name is kept exactly as written, even though it does not follow the
                    // QA0n pattern used above.
                    name("QA6")
                    apiHost("api-staging.nonprod.example")
                    gatewayHost("mobile-gateway.nonprod.example")
                    with(ApiUrlBuilder(this)) {
                        path("api/")
                        apiUrl(build())
                    }
                    with(PapiUrlBuilder(this)) {
                        path("api/papi")
                        papiUrl(build())
                    }
                    this@qa.apiContext.endpoints[key] = endpoint
                }
                EcgApi.EndpointContext(appContext, this).apply {
                    this@qa.endpointDefaults.invoke(this)
                    name("Staging")
                    apiHost("www-staging.nonprod.example")
                    gatewayHost("mobile-gateway.nonprod.example")
                    with(ApiUrlBuilder(this)) {
                        path("api/")
                        apiUrl(build())
                    }
                    with(PapiUrlBuilder(this)) {
                        path("api/papi")
                        papiUrl(build())
                    }
                    this@qa.apiContext.endpoints[key] = endpoint
                }
                EcgApi.EndpointContext(appContext, this).apply {
                    this@qa.endpointDefaults.invoke(this)
                    // Local_QA1 sets no gatewayHost and creates no PapiUrlBuilder, so papiUrl is
                    // never called for it. Any gateway or papi value it has can only come from the
                    // environment defaults applied just above.
                    name("Local_QA1")
                    apiHost("qa.corp.example")
                    with(ApiUrlBuilder(this)) {
                        path("api/")
                        // As with QA02-Buyer, the credentials go only to the API URL builder, and
                        // here the list holds just one pair.
                        credentials("<BULK_UPLOADER_ID>" to "<BULK_UPLOADER_SECRET>")
                        apiUrl(build())
                    }
                    this@qa.apiContext.endpoints[key] = endpoint
                }
                EcgApi.EndpointContext(appContext, this).apply {
                    this@qa.endpointDefaults.invoke(this)
                    // Mock_Server, like Local_QA1, sets only apiHost, but it builds both URLs.
                    name("Mock_Server")
                    apiHost("mock-server.example")
                    with(ApiUrlBuilder(this)) {
                        path("api/")
                        credentials("<BULK_UPLOADER_ID>" to "<BULK_UPLOADER_SECRET>")
                        apiUrl(build())
                    }
                    with(PapiUrlBuilder(this)) {
                        path("api/papi")
                        // This is the only endpoint whose PapiUrlBuilder receives credentials; it
                        // gets the same single pair as its API URL builder.
                        credentials("<BULK_UPLOADER_ID>" to "<BULK_UPLOADER_SECRET>")
                        papiUrl(build())
                    }
                    // This is the last endpoint registered for qa, so it is stored after the other
                    // nine.
                    this@qa.apiContext.endpoints[key] = endpoint
                }
            }
        }
    }
}
