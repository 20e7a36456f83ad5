/*
 * Same connection settings as CapiConfig but with no port or API version; only the alternate
 * protocol may be null.
 */
package com.ebay.core.networking.api

import auth.ApiCredential

data class PapiConfig (
        val protocol: Endpoint.Protocol,
        val host: String,
        val alternateHost: String,
        val alternateProtocol: Endpoint.Protocol?,
        val path: String,
        val apiCredentials: List<ApiCredential>)
