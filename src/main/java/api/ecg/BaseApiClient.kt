package api.ecg

import app.ssl.DebugSslConfigurator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Builds a Retrofit on an OkHttp client that carries the given interceptors and the debug SSL
 * setup; subclasses choose base URL and converters.
 */
abstract class BaseApiClient(
    private val sslProvider: DebugSslConfigurator,
    private val interceptors: List<Interceptor>,
    protected val isDebug: Boolean
) {
    abstract fun createRetrofit(builder: Retrofit.Builder, clientBuilder: OkHttpClient.Builder): Retrofit

    fun createRetrofit(): Retrofit = createRetrofit(Retrofit.Builder(), OkHttpClient.Builder())

    fun createCapiService(): Retrofit = createRetrofit()

    fun buildClient(clientBuilder: OkHttpClient.Builder): OkHttpClient {
        interceptors.forEach { clientBuilder.addInterceptor(it) }
        sslProvider.configure(clientBuilder)
        return clientBuilder.build()
    }
}
