/*
 * Builds the ApiRegistry singleton from a configuration block. configure runs the block on a fresh
 * builder, which must set apiConfig and may fill the endpoint map, and then stores the result.
 * Each level copies its parent's values when it is created: endpoint contexts copy the builder's
 * credentials, and the CAPI and PAPI config builders copy the endpoint context. Each level can
 * therefore override values without touching its parent. An endpoint context builds its Endpoint
 * lazily on first read, so its fields must be set before then.
 */
package com.ebay.app.common.networking.api

import auth.ApiCredential
import com.ebay.app.common.config.ApiConfig
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.common.utils.StateUtils
import com.ebay.core.networking.api.CapiConfig
import com.ebay.core.networking.api.Endpoint
import com.ebay.core.networking.api.PapiConfig

/**
 * This holds the registry of APIs that we use in the application.
 */
class ApiRegistry private constructor(val apiConfig: ApiConfig, val endpoints: Map<String, Endpoint>) {

    /**
     * Used to generate the API Registry.
     */
    class ApiRegistryBuilder {
        /**
         * Must be assigned inside the configure block, because configure reads it and an unset
         * lateinit throws UninitializedPropertyAccessException.
         */
        lateinit var apiConfig: ApiConfig
        var httpAuthMethod = Endpoint.HttpAuthMethod.BASIC
        var userAuthenticationMethod = Endpoint.UserAuthenticationMethod.USER_ID
        val endpoints = mutableMapOf<String, Endpoint>()

        /**
         * Passed into every CapiConfig at build time; PAPI configs do not receive it.
         */
        var basePath: String = ""

        /**
         * Starts with one default credential; addCredentials replaces the whole list rather than
         * appending to it.
         */
        val credentials = mutableListOf<ApiCredential>(ApiCredential("bogus", "bogus"))

        /**
         * Each pair is destructured as username, then password, and calling with no pairs leaves
         * the list empty. EndpointContext copies this list when it is constructed, so only
         * contexts created after this call see the new credentials.
         */
        fun addCredentials(vararg credential: Pair<String, String>) {
            credentials.clear()
            val list: List<ApiCredential> = credential.map {
                (username, password) -> ApiCredential(username = username, password = password)
            }
            credentials.addAll(list)
        }

    }

    /**
     * All the context information for this environment that are needed by the paths are stored in this object.
     */
    class EnvironmentContext(val apiContext: ApiRegistryBuilder, val initializer: (endpointContext: EndpointContext) -> Unit) {
        /**
         * buildEndpoint takes the host from here, not from the endpoint context's own host field.
         */
        var host = ""
        var imageHost = "img.example"
    }

    /**
     * All the context information for this endpoint that are needed to build the endpoints.
     */
    class EndpointContext(val environmentContext: EnvironmentContext) {
        lateinit var name: String
        var capiConfig: CapiConfig? = null
        var papiConfig: PapiConfig? = null
        var sandbox = false
        var protocol: Endpoint.Protocol? = null
        var host: String = ""
        var pathPrefix: String = ""
        var pathSuffix: String = ""

        /**
         * A copy taken at construction, so later changes to the builder's list do not reach this
         * endpoint, and edits here do not reach the builder.
         */
        val credentials = environmentContext.apiContext.credentials.toMutableList()

        /**
         * The endpoint is built once, on the first read of endpoint, so field changes made after
         * that are not reflected in it.
         */
        private val endpointLazy = lazy {
            buildEndpoint(this)
        }

        val endpoint: Endpoint
            get() {
                return endpointLazy.value
            }

        /**
         * Construct the endpoint from the initialized values.
         */
        private fun buildEndpoint(endpointContext: EndpointContext): Endpoint {
            val appSettings = AppSettings.getInstance()
            val httpAuthMethod = endpointContext.environmentContext.apiContext.httpAuthMethod
            val userAuthenticationMethod = endpointContext.environmentContext.apiContext.userAuthenticationMethod
            val host = endpointContext.environmentContext.host
            val sandbox = endpointContext.sandbox
            val suffix = endpointContext.pathSuffix
            val capiConfig = endpointContext.capiConfig
            val papiConfig = endpointContext.papiConfig
            val imageHost = endpointContext.environmentContext.imageHost
            // The context's own protocol, host and pathPrefix are not passed here; the CAPI and
            // PAPI config builders read them instead.
            return Endpoint(appSettings, httpAuthMethod, userAuthenticationMethod, host, sandbox, suffix, capiConfig, papiConfig, imageHost)
        }
    }

    /**
     * Builds the CAPI configuration of an endpoint, starting from the endpoint's values.
     */
    class CapiConfigBuilder(private val endpointContext: EndpointContext) {
        var protocol = Endpoint.Protocol.HTTPS
        /**
         * Copied from the endpoint context at construction, so set the context's host, pathPrefix
         * and protocol before creating this builder.
         */
        var host: String = endpointContext.host
        var pathPrefix: String = endpointContext.pathPrefix
        var endpointProtocol: Endpoint.Protocol? = endpointContext.protocol
        var port = 443
        lateinit var path: String
        val credentials = endpointContext.credentials.toMutableList()

        fun build(): CapiConfig {
            // Passes a fresh copy of credentials, so later addCredentials calls on this builder do
            // not alter a CapiConfig already built.
            return CapiConfig(protocol, host, pathPrefix, endpointProtocol, port, path, endpointContext.environmentContext.apiContext.basePath, credentials.toMutableList())
        }

        fun addCredentials(vararg credential: Pair<String, String>) {
            credentials.clear()
            val list: List<ApiCredential> = credential.map {
                (username, password) -> ApiCredential(username = username, password = password)
            }
            credentials.addAll(list)
        }
    }

    /**
     * Builds the PAPI configuration of an endpoint, starting from the endpoint's values.
     */
    class PapiConfigBuilder(endpointContext: EndpointContext) {
        var protocol = Endpoint.Protocol.HTTPS
        var host: String = endpointContext.host
        var pathPrefix: String = endpointContext.pathPrefix
        var endpointProtocol: Endpoint.Protocol? = endpointContext.protocol
        lateinit var path: String
        val credentials = endpointContext.credentials.toMutableList()

        fun build(): PapiConfig {
            // Unlike the CAPI builder, no port or base path is passed, and this builder's own
            // credentials list goes in.
            return PapiConfig(protocol, host, pathPrefix, endpointProtocol, path, credentials)
        }
    }

    /**
     * Creates the API configuration.
     */
    class ApiConfigBuilder {
        /**
         * Each chained default is copied once, at construction. Changing location later does not
         * change locationSuggestions.
         */
        var category = ApiConfig.ApiType.CAPI
        var categorySuggestions = ApiConfig.ApiType.CAPI
        var location = ApiConfig.ApiType.CAPI
        /**
         * Every chained default traces back to CAPI, so all types from category through
         * registerNewUser start as CAPI. Only notificationCenter (MAPI) and ratings (PAPI) start
         * differently.
         */
        var locationSuggestions = location
        var nearestLocation = locationSuggestions
        var postAd = nearestLocation
        var savedSearches = postAd
        var newestAdInSearch = savedSearches
        var searchAds = newestAdInSearch
        var userAds = newestAdInSearch
        var userAdDetails = userAds
        var adDetails = userAdDetails
        var login = adDetails
        var accountActivation = login
        var watchlist = accountActivation
        var subscribeToNotifications = watchlist
        var unsubscribeToNotifications = subscribeToNotifications
        var myProfile = unsubscribeToNotifications
        var publicProfile = unsubscribeToNotifications
        var updateMyProfile = unsubscribeToNotifications
        var editMyProfile = unsubscribeToNotifications
        var searchSuggestions = unsubscribeToNotifications
        var ads = searchSuggestions
        var adCounters = ads
        var registerNewUser = adCounters
        var notificationCenter = ApiConfig.ApiType.MAPI
        var ratings = ApiConfig.ApiType.PAPI

        fun build() : ApiConfig {
            val isBadgeRatingEnabled = StateUtils().isBadgeRatingEnabled
            // Overwrites ratings on every build from the badge rating flag, using MAPI when the
            // flag is on and PAPI otherwise. A value assigned to ratings beforehand never reaches
            // the ApiConfig.
            ratings = if (isBadgeRatingEnabled) ApiConfig.ApiType.MAPI else ApiConfig.ApiType.PAPI 
            return ApiConfig(
                    category,
                    categorySuggestions,
                    location,
                    locationSuggestions,
                    nearestLocation,
                    postAd,
                    savedSearches,
                    newestAdInSearch,
                    searchAds,
                    userAds,
                    userAdDetails,
                    adDetails,
                    login,
                    accountActivation,
                    watchlist,
                    subscribeToNotifications,
                    unsubscribeToNotifications,
                    myProfile,
                    publicProfile,
                    updateMyProfile,
                    editMyProfile,
                    searchSuggestions,
                    ads,
                    adCounters,
                    registerNewUser,
                    notificationCenter,
                    ratings
            )
        }

    }

    companion object {

        /**
         * Set only by configure; reading it before configure has run throws, and each later
         * configure call replaces it.
         */
        lateinit var instance: ApiRegistry
            private set

        @JvmStatic
        fun configure(block: ApiRegistryBuilder.() -> Unit) {
            val builder = ApiRegistryBuilder()
            builder.block()
            instance = ApiRegistry(builder.apiConfig, builder.endpoints)
        }

    }

}
