/*
 * Builds a Retrofit proxy for MockableService that parses JSON with Gson, returns RxJava2 types
 * and delivers callbacks on the shared background pool. Every created service shares one lazily
 * built OkHttp client. That client's builder gets the optional debug SSL setup, then a
 * credential-rotating authenticator for PAPI, then the interceptors.
 */
package com.ebay.app.common.networking

import api.EcgApiClient
import app.auth.rotation.CredentialRotatingAuthenticator
import app.ssl.DebugSslConfigurator
import com.ebay.app.common.config.ApiConfig
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import org.koin.java.KoinJavaComponent

class MockableServiceFactory {

    fun createService(): MockableService {
        return Retrofit.Builder()
                .baseUrl("https://api-stub.example")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor(NetworkThreadFactory.backgroundCallBackExecutor)
                .client(getClient())
                .build()
                .create(MockableService::class.java)
    }

    companion object {

        private val extraInterceptors = ArrayList<Interceptor>()

        private fun buildClientBuilder(): OkHttpClient.Builder {
            val builder = OkHttpClient.Builder()

            // Let the app config adjust the builder when it provides a configurator
            KoinJavaComponent.getOrNull<DebugSslConfigurator>(DebugSslConfigurator::class.java)?.let {
                it.configure(builder)
            }

            builder.authenticator(CredentialRotatingAuthenticator(ApiConfig.ApiType.PAPI))

            builder.interceptors().add(KoinJavaComponent.get<EcgApiClient>(EcgApiClient::class.java))

            // Interceptors run in list order, so the client from Koin handles each request before
            // any of these extra interceptors do.
            builder.interceptors().addAll(extraInterceptors)

            return builder
        }

        /**
         * The client is built only on first use, so extra interceptors added after that never
         * reach it.
         */
        private val sClient by lazy { buildClientBuilder().build() }

        private fun getClient(): OkHttpClient {
            return sClient
        }
    }
}
