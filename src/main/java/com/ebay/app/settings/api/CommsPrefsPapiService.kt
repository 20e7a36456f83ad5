/*
 * Retrofit calls on the same path: the GET returns each notification setting as a list, and the
 * PUT sends them back wrapped in one body object; both suspend.
 */
package com.ebay.app.settings.api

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
