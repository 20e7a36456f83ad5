/*
 * Binds RoktAPI by handing the injected OkHttpClient and base URL String to NetworkModuleBuilder.
 */
package com.raltetia.roktsdk.internal.dagger.singleton

import com.raltetia.roktsdk.internal.api.RoktAPI

import dagger.Module
import dagger.Provides

import okhttp3.OkHttpClient

@Module
class NetworkModule {

    @Provides
    fun provideRoktApi(okHttpClient: OkHttpClient, baseUrl: String): RoktAPI {
        return NetworkModuleBuilder.createRoktApi(okHttpClient, baseUrl)
    }
}
