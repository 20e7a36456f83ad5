/*
 * Supplies the Retrofit factory for the base client. Each build takes its base URL from the shared
 * PapiConfig, hands the given OkHttp builder to buildClient and registers the injected Gson
 * converter.
 */
package api

import api.ecg.BaseApiClient
import app.ssl.DebugSslConfigurator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import papi.PapiConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClient(
    sslProvider: DebugSslConfigurator,
    interceptors: List<Interceptor>,
    isDebug: Boolean,
    private val gsonConverterFactory: GsonConverterFactory,
    private val papiConfig: PapiConfig
) : BaseApiClient(sslProvider, interceptors, isDebug = isDebug) {

    override fun createRetrofit(
        builder: Retrofit.Builder,
        clientBuilder: OkHttpClient.Builder
    ): Retrofit {
        return builder
            .baseUrl(papiConfig.url)
            .client(buildClient(clientBuilder))
            .addConverterFactory(gsonConverterFactory)
            .build()
    }

    // Sets the version on the config, then builds a Retrofit with the default builders
    fun selectVersion(version: Int): Retrofit {
        // The version is written onto the shared config before building and stays there for any
        // later user of that config.
        papiConfig.version = version
        return createRetrofit()
    }
}
