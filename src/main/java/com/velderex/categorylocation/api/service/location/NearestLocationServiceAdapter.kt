/*
 * Holds a NearestLocationService proxy created lazily through createCapiService on first access,
 * alongside the injected dispatcher set.
 */
package com.velderex.categorylocation.api.service.location

import app.api.result.ApiServiceFactory
import dispatch.CoroutineDispatchers

public class NearestLocationServiceAdapter(
    private val dispatcher: CoroutineDispatchers,
    private val apiClient: ApiServiceFactory
) {
    private val service: NearestLocationService by lazy {
        apiClient.createCapiService(NearestLocationService::class.java)
    }
}
