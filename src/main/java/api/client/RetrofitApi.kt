/*
 * Builds the Retrofit instance whose base URL comes from capiConfig and whose body conversion goes
 * through the delegating factory.
 */
package api.client

import api.ecg.BaseApiClient
import app.capi.CapiConfig
import app.ssl.DebugSslConfigurator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class RetrofitApi(
    sslProvider: DebugSslConfigurator,
    interceptors: List<Interceptor>,
    isDebug: Boolean,
    private val converterFactoryAdapter: DelegatingConverterFactory,
    private val capiConfig: CapiConfig
) : BaseApiClient(sslProvider, interceptors, isDebug) {

    override fun createRetrofit(builder: Retrofit.Builder, clientBuilder: OkHttpClient.Builder): Retrofit {
        // converterFactoryAdapter is the only converter factory this method adds; the OkHttp
        // client comes from the inherited buildClient.
        return builder
            .baseUrl(capiConfig.buildUrl())
            .client(buildClient(clientBuilder))
            .addConverterFactory(converterFactoryAdapter)
            .build()
    }

}
