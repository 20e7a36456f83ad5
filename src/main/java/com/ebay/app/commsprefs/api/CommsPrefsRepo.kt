package com.ebay.app.commsprefs.api

import app.api.result.ApiServiceFactory as ApiClient
import app.notifications.papi.PapiNotificationSetting as CategoryNode
import app.notifications.papi.PapiNotificationSettings as CategorySelection

class CommsPrefsRepo(
    apiClient: ApiClient,
) {
    /**
     * The service is built on the first request, not when the repo is constructed.
     */
    private val papiService: CommsPrefsPapiService by lazy { apiClient.createPapiService(CommsPrefsPapiService::class.java) }

    suspend fun getSettings(): List<CategoryNode> = papiService.get()

    suspend fun updateSettings(papiNotificationSettings: CategorySelection) {
        papiService.put(papiNotificationSettings)
    }
}
