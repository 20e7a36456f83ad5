package com.ebay.app.commsprefs.api

import network.ApiClient
import settings.CategoryNode
import settings.CategorySelection

class CommsPrefsRepo(
    apiClient: ApiClient,
) {
    /**
     * The service is built on the first request, not when the repo is constructed.
     */
    private val papiService: CommsPrefsPapiService by lazy { apiClient.create(CommsPrefsPapiService::class.java) }

    suspend fun getSettings(): List<CategoryNode> = papiService.get()

    suspend fun updateSettings(papiNotificationSettings: CategorySelection) {
        papiService.put(papiNotificationSettings)
    }
}
