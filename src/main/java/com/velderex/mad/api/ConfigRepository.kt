/*
 * Fetches the sponsored-ads configuration with the Ktor client built by MadHttpClient and decodes
 * the JSON body into SponsoredAdsConfig. Any exception thrown while requesting or decoding is
 * caught and returned as a failed Result instead of propagating.
 */
package com.velderex.mad.api

import android.content.Context
import app.model.settings.SponsoredAdsConfig
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import java.util.UUID
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import app.remoteconfig.RemoteConfigOverrides

class ConfigRepository(
    private val context: Context,
    private val firebaseConfigWrapper: RemoteConfigOverrides
) {
    private val httpClient = MadHttpClient().getHttpClient()
    /**
     * Read once at construction and kept, so every call from this instance sends the same
     * experiment value.
     */
    private val experimentGroup = firebaseConfigWrapper.getStringValue(context, "sMadSdkExperimentGroup")

    /**
     * Fetches the ad configuration from the API
     */
    suspend fun getConfiguration(): Result<SponsoredAdsConfig> {
        return try {
            val response = httpClient.get("https://ads-config.example/api/papi/mad/config/v1/settings") {
                header(HttpHeaders.Accept, ContentType.Application.Json.toString())
                header("x-ecg-user-version", "11")
                header("x-ecg-user-agent", "classifieds-android-app-10.5.0")
                header("user-agent", "okhttp/4.9.3")
                // A new random UUID is generated per call.
                parameter("uuid", UUID.randomUUID().toString())
                parameter("att_full_consent", "true")
                parameter("groupname", "z")
                if (experimentGroup.isNullOrEmpty().not()) {
                    parameter("experiment", experimentGroup)
                }
            }

            // The body type is inferred from the Result type and decoded with the lenient JSON
            // settings from MadHttpClient.
            Result.success(response.body())
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
