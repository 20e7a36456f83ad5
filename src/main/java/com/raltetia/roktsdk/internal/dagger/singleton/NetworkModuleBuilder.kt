/*
 * Builds the Retrofit-backed RoktAPI from a caller's client and base URL. The RxJava2 adapter lets
 * API methods return Rx types, and the Gson converter maps JSON bodies. Each call builds a new
 * Retrofit instance.
 */
package com.raltetia.roktsdk.internal.dagger.singleton

import com.raltetia.roktsdk.internal.api.RoktAPI

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object NetworkModuleBuilder {

    fun createRoktApi(okHttpClient: OkHttpClient, baseUrl: String): RoktAPI {
        // Retrofit rejects a base URL whose path does not end in "/", and throws
        // IllegalArgumentException here.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(RoktAPI::class.java)
    }
}
