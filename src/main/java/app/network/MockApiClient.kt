/*
 * Provides a MockableService through Retrofit with Gson and RxJava2 adapters, and all instances
 * share one OkHttpClient. That client is configured once, on first use: first by the category
 * config, then with a credential-rotating authenticator for PAPI and an auth header interceptor.
 */
package app.network

import app.auth.rotation.CredentialRotatingAuthenticator
import app.config4.AppConfig
import com.ebay.app.common.config.ApiConfig
import com.ebay.app.common.networking.MockableService
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

  class MockApiClient {

    /**
     * Each read builds a new Retrofit and service proxy; only the OkHttpClient is reused, and
     * callbacks run on the shared four-thread pool.
     */
    val service: MockableService
        get() = Retrofit.Builder()
            .baseUrl("https://mock-api.example")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .callbackExecutor(AppExecutors.executor)
            .client(sharedClient())
            .build()
            .create(MockableService::class.java)

    companion object {
        private val interceptors: ArrayList<Interceptor> = ArrayList()

        // Built on first access and reused afterwards.
        private val sharedClient: Lazy<OkHttpClient> = lazy { createClient() }

        private fun createClient(): OkHttpClient {
            return createClientBuilder().build()
        }

        private fun createClientBuilder(): OkHttpClient.Builder{
            val okHttpClientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()

            AppConfig.getInstance().categoryConfig?.configure(okHttpClientBuilder)

            okHttpClientBuilder.authenticator(CredentialRotatingAuthenticator(ApiConfig.ApiType.PAPI))
            okHttpClientBuilder.interceptors().add(AuthHeaderInterceptor())
            okHttpClientBuilder.interceptors().addAll(interceptors)
            return okHttpClientBuilder
        }

        private fun sharedClient(): OkHttpClient {
            return sharedClient.value
        }
    }
}
