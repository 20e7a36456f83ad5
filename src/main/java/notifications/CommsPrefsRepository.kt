/*
 * Reads and writes notification settings through a service that the injected factory builds on
 * first use. Both suspending calls pass straight through to that service.
 */
package notifications

import app.api.result.ApiServiceFactory
import app.notifications.papi.PapiNotificationSetting
import app.notifications.papi.PapiNotificationSettings
import com.ebay.app.settings.api.CommsPrefsPapiService

class CommsPrefsRepository(
    apiClient: ApiServiceFactory,
) {
    /**
     * Creation waits until the first get or save; Kotlin's default lazy mode is synchronized, so
     * only one service is built.
     */
    private val papiServiceLazy: Lazy<CommsPrefsPapiService> = lazy { createPapiService(apiClient) }

    private val papiService: CommsPrefsPapiService
        get() = papiServiceLazy.value

    private fun createPapiService(apiServiceFactory: ApiServiceFactory): CommsPrefsPapiService =
        apiServiceFactory.createPapiService(CommsPrefsPapiService::class.java)

    suspend fun getSettings(): List<PapiNotificationSetting> = papiService.get()

    suspend fun saveSettings(papiNotificationSettings: PapiNotificationSettings) {
        papiService.put(papiNotificationSettings)
    }
}
