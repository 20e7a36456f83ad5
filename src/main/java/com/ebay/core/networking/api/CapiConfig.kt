/*
 * Value-compared connection settings an Endpoint may hold, giving a primary host plus an alternate
 * host whose protocol may be null.
 */
package com.ebay.core.networking.api

import auth.ApiCredential

data class CapiConfig (
        val protocol: Endpoint.Protocol,
        val host: String,
        val alternateHost: String,
        val alternateProtocol: Endpoint.Protocol?,
        val port: Int,
        val path: String,
        val apiVersion: String,
        val apiCredentials: List<ApiCredential>)
