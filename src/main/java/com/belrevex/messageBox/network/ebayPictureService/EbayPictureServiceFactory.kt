/*
 * Builds Retrofit services for picture uploads against the eBay API host. All factories share one
 * OkHttp client, created lazily on first use, while each createService call builds a new Retrofit
 * with RxJava2 adapters around it.
 */
package com.belrevex.messageBox.network.ebayPictureService

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

class EbayPictureServiceFactory {

    companion object {
        private val client by lazy {
            // Connecting may take ten seconds, while each write or read may take up to three
            // minutes.
            OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .build()
        }

        private fun provideClient(): OkHttpClient {
            return client
        }
    }

    fun createService(): EbayPictureService {
        return Retrofit.Builder()
                .baseUrl("https://api.ebay.com")
                .client(provideClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(EbayPictureService::class.java)
    }
}
