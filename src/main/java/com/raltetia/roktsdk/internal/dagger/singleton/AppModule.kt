/*
 * Supplies app-wide bindings built from the base URL and RoktAppConfig given to the constructor,
 * including one OkHttpClient per injection. The client runs the header interceptor first and then
 * each interceptor from DebugUtils, so those later interceptors see the added headers. The header
 * interceptor reads appConfig on every request, so the locale header follows the device's current
 * configuration.
 */
package com.raltetia.roktsdk.internal.dagger.singleton

import android.content.Context
import android.os.Build

import com.google.gson.Gson
import com.raltetia.roktsdk.internal.util.DebugUtils
import com.raltetia.roktsdk.internal.util.Logger
import com.raltetia.roktsdk.internal.util.Utils

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

@Module
class AppModule(
    private val baseUrl: String,
    private val appConfig: RoktAppConfig
) {

    /**
     * Binds the Boolean type to a constant; it returns false on every call.
     */
    @Provides
    fun provideDebugBuildStatus(): Boolean {
        return false
    }

    @Provides
    fun provideRoktAppConfig() = appConfig

    @Provides
    fun context(): Context {
        return appConfig.application
    }

    /**
     * Binds the Long type to 9000, which is milliseconds by the binding's name.
     */
    @Provides
    fun provideRequestTimeoutMillis(): Long = 9000L

    @Provides
    fun provideBaseUrl(): String = baseUrl

    /**
     * Unscoped, so Dagger builds a new client for each injection point that asks for one.
     */
    @Provides
    fun provideNetworkClient(
        debugUtils: DebugUtils,
        logger: Logger
    ): OkHttpClient {

        val okHttpBuilder = OkHttpClient.Builder()

        // Caching is switched off with cache(null), so every call goes to the network. Connect,
        // read and write each time out after 30 seconds.
        okHttpBuilder.connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .cache(null)
            .addInterceptor(getRequestHeaderInterceptor(logger))

        // Interceptors are appended in list order. An empty list leaves only the header
        // interceptor.
        debugUtils.getNetworkInterceptors().forEach {
            okHttpBuilder.addInterceptor(it)
        }

        return okHttpBuilder.build()
    }

    // Adds the SDK, device and app identification headers to every request
    private fun getRequestHeaderInterceptor(logger: Logger) = Interceptor {
        // Logs every outgoing request, before any headers are added.
        logger.log("NETWORK", "LAUNCHING REQUEST")
        val original = it.request()

        // addHeader appends rather than replaces, so a header already on the original request ends
        // up with two values. A null device name is sent as "N/A".
        val requestBuilder = original.newBuilder()
            .addHeader("Accept", "application/json")
            .addHeader("Content-Type", "application/json")
            .addHeader("rokt-sdk-version", "3.3.2")
            .addHeader("rokt-os-type", "Android")
            .addHeader("rokt-os-version", Build.VERSION.RELEASE)
            .addHeader("rokt-device-model", Utils.getDeviceName() ?: "N/A")
            .addHeader("rokt-package-name", appConfig.clientPackageName)
            .addHeader("rokt-package-version", appConfig.appVersion)
            .addHeader("rokt-tag-id", appConfig.roktTagId)
            .addHeader(
                "rokt-ui-locale",
                appConfig.application.resources.configuration.locales.get(0).toString()
            )

        val request = requestBuilder.build()
        // Passes the rebuilt request down the chain, and its response becomes this interceptor's
        // result.
        return@Interceptor it.proceed(request)
    }

    companion object {
        /**
         * One Gson instance kept on the companion and shared through the class.
         */
        val gson = Gson()
    }
}
