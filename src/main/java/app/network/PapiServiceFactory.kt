package app.network

import api.RetrofitClient
import com.ebay.app.common.networking.BraintreeCheckoutService
import com.ebay.app.common.networking.PapiService
import org.koin.java.KoinJavaComponent
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Builds the PAPI (JSON) services on the network module's PAPI v1 Retrofit client, adding the Rx
 * call adapter the older services are written for. The fallback service (used when the alternate
 * host is switched on) is built on the same client, whose host the environment setting decides.
 */
class PapiServiceFactory(
    private val retrofit: () -> Retrofit = { KoinJavaComponent.get<RetrofitClient>(RetrofitClient::class.java).selectVersion(1) }
) {
    private fun <T> create(type: Class<T>): T = retrofit().newBuilder()
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(type)

    fun createPapiService(): PapiService = create(PapiService::class.java)

    fun createFallbackPapiService(): PapiService = create(PapiService::class.java)

    fun createBraintreeCheckoutService(): BraintreeCheckoutService = create(BraintreeCheckoutService::class.java)
}
