package app.network

import api.client.RetrofitApi
import com.ebay.app.common.networking.CapiService
import org.koin.java.KoinJavaComponent
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

/**
 * Builds the CAPI (XML) service on the network module's CAPI Retrofit client (its host,
 * interceptors and TikXml models), adding the Rx call adapter and the Simple XML converter the
 * older CAPI wire models are written for.
 */
class CapiServiceFactory(
    private val retrofit: () -> Retrofit = { KoinJavaComponent.get<RetrofitApi>(RetrofitApi::class.java).createCapiService() }
) {
    fun createCapiService(): CapiService = retrofit().newBuilder()
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(SimpleXmlConverterFactory.createNonStrict())
        .build()
        .create(CapiService::class.java)
}
