package com.ebay.app.syi.common.repository

import io.ktor.client.HttpClient
import io.ktor.client.engine.apache5.Apache5
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Runs one request with an HTTP client (Apache5 with body logging) made for it and closed after
 * it, emitting the result.
 */
fun <T> SingletonHolder.inCoroutineFlow(block: suspend (HttpClient) -> T): Flow<T> = flow {
    HttpClient(Apache5, LoggingClientConfig).use { client ->
        emit(block(client))
    }
}
