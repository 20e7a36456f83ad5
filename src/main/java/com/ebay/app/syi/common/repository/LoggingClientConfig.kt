/*
 * Supplies a Ktor setup block for an Apache5-engine client that installs the Logging plugin at
 * BODY level.
 */
package com.ebay.app.syi.common.repository

import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.apache5.Apache5EngineConfig
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.LoggingConfig

object LoggingClientConfig : (HttpClientConfig<Apache5EngineConfig>) -> Unit {

    /**
     * Being a function type, the object can be passed directly as a client config block, such as
     * HttpClient(Apache5, LoggingClientConfig).
     */
    override fun invoke(config: HttpClientConfig<Apache5EngineConfig>) = configure(config)

    object BodyLogConfig : (LoggingConfig) -> Unit {
        override fun invoke(config: LoggingConfig) {
            // BODY logs headers and request and response bodies.
            config.level = LogLevel.BODY
        }
    }

    fun configure(config: HttpClientConfig<Apache5EngineConfig>) {
        config.install(
            Logging,
            BodyLogConfig
        )
    }
}
