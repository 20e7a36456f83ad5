/*
 * Builds an Android-engine Ktor HttpClient with four plugins: JSON content negotiation, a shared
 * 10-second timeout, full request and response logging to Logcat, and one status-code log line per
 * response. Each call to getHttpClient builds a new client, and ConfigRepository calls it once per
 * repository instance.
 */
package com.velderex.mad.api

import android.util.Log
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.LoggingConfig
import io.ktor.client.plugins.observer.ResponseObserver
import io.ktor.client.plugins.observer.ResponseObserverConfig
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

class MadHttpClient {

    /**
     * Builds and returns the Ktor HttpClient for the config API
     */
    fun getHttpClient(): HttpClient = HttpClient(Android) {
        configurePlugins(this)
    }

    private fun configurePlugins(config: HttpClientConfig<*>) {
        config.apply {
            install(ContentNegotiation) { installContentNegotiation(this) }
            install(HttpTimeout) { installTimeout(this) }
            install(Logging) { installLogging(this) }
            install(ResponseObserver) { installResponseObserver(this) }
        }
    }

    private fun installContentNegotiation(config: ContentNegotiationConfig) {
        // Decoding is lenient and skips unknown keys, and coerceInputValues replaces nulls or
        // unknown enum values with the property defaults where they exist.
        config.json(json = Json { configureJson(this) })
    }

    private fun JsonBuilder.configureJson(config: JsonBuilder) {
        config.isLenient = true
        config.ignoreUnknownKeys = true
        config.coerceInputValues = true
    }

    private fun installTimeout(config: HttpTimeoutConfig) {
        // The same 10,000 ms limit applies to the whole request, to connecting, and to gaps
        // between socket reads or writes.
        val timeout = 10_000L

        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }

    private fun installLogging(config: LoggingConfig) {
        config.logger = LogcatLogger()
        // LogLevel.ALL logs headers and bodies, so request headers and parameters appear in
        // Logcat.
        config.level = LogLevel.ALL
    }

    private fun installResponseObserver(config: ResponseObserverConfig) {
        config.onResponse { response ->
            Log.d("http_status:","${response.status.value}")
        }
    }

    /**
     * Routes Ktor log messages to Logcat at verbose level under a fixed tag.
     */
    private class LogcatLogger : Logger {
        override fun log(message: String) {
            Log.v("ktor_logger:", message)
        }
    }

    companion object
}
