/*
 * Retrofit API for the user's notification settings. GET returns the current list of settings, and
 * PUT sends a PapiNotificationSettings body. Both calls are suspend functions.
 */
package com.ebay.app.commsprefs.api

import app.notifications.papi.PapiNotificationSetting
import app.notifications.papi.PapiNotificationSettings
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface CommsPrefsPapiService {
    @GET("user/notification-settings")
    suspend fun get(): List<PapiNotificationSetting>

    @PUT("user/notification-settings")
    suspend fun put(@Body papiNotificationSettings: PapiNotificationSettings)
}
