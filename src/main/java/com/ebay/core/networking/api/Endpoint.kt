package com.ebay.core.networking.api

import settings.AppSettingsCoreInterface

/**
 * Configuration class encapsulating the various connection attributes for a given end point.
 */
data class Endpoint(
        private var appSettingsCoreInterface: AppSettingsCoreInterface,
        val httpAuthMethod: HttpAuthMethod,
        val userAuthenticationMethod: UserAuthenticationMethod,
        val googleProjectId: String,
        private val allowUntrustedCerts: Boolean,
        val deepLinkURLRegexp: String,
        val capiConfig: CapiConfig?,
        val papiConfig: PapiConfig?,
        val whiteListedImageUrl: String) {

    /**
     * Protocol to use when connecting to the hosts for this end point
     */
    enum class Protocol(val value: String) {
        HTTP("http"),
        HTTPS("https")
    }

    enum class HttpAuthMethod {
        NONE,
        BASIC
    }

    enum class UserAuthenticationMethod {
        NONE,
        EMAIL,
        USER_ID
    }
}
