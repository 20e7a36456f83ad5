/*
 * Reads and writes the user's notification settings through a remote service. The service is built
 * from the injected client on first use.
 */
package com.ebay.app.commsprefs.api

import app.api.result.ApiServiceFactory as ApiClient
import app.notifications.papi.PapiNotificationSetting
import app.notifications.papi.PapiNotificationSettings

class CommsPrefsRepo(
    apiClient: ApiClient,
) {
    /**
     * The service is created lazily on the first getSettings or updateSettings call, not when the
     * repo is constructed.
     */
    private val papiService: CommsPrefsPapiService by lazy { apiClient.createPapiService(CommsPrefsPapiService::class.java) }

    suspend fun getSettings(): List<PapiNotificationSetting> = papiService.get()

    suspend fun updateSettings(papiNotificationSettings: PapiNotificationSettings) {
        papiService.put(papiNotificationSettings)
    }
}
