/*
 * Looks up vehicle info by nvic or by a code and state pair, answering from two in-memory maps
 * before calling the API. Only the cacheBy methods fill those maps, and the fetch methods never
 * write to them. For code and state lookups, an HTTP 202 reply triggers a retry every five seconds
 * with no upper limit, and each attempt number is reported to CarValuationInputActions. Any other
 * non-200 reply fails the Single.
 */
package com.ebay.app.common.repositories

import com.ebay.app.car.valuation.input.view.CarValuationInputActions
import com.ebay.app.common.data.ApiProxy
import com.ebay.app.common.data.ApiProxyInterface
import com.ebay.app.common.models.VehicleInfo
import config.EnvironmentDataHelper
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.SingleSource
import retrofit2.HttpException
import retrofit2.Response
import java.net.HttpURLConnection
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class CarValuationRepository(private val api: ApiProxyInterface = ApiProxy.getInstance()) {
    /**
     * Keys are the code followed by the state, so "123" and "NSW" are stored under "123NSW".
     */
    private val codeStateCache = ConcurrentHashMap<String, VehicleInfo>()
    private val nvicCache = ConcurrentHashMap<String, VehicleInfo>()

    private fun buildKey(code: String, state: String): String {
        return "$code$state"
    }

    private fun handleResponse(response: Response<VehicleInfo>): SingleSource<VehicleInfo> {
        return when (response.code()) {
            // A 200 reply emits its body. A 202 becomes a RetryException, which the retryWhen
            // below treats as a signal to try again.
            HttpURLConnection.HTTP_OK -> Single.just(response.body())
            HttpURLConnection.HTTP_ACCEPTED -> Single.error(RetryException())
            else -> Single.error(HttpException(response))
        }
    }

    fun fetchByNvic(nvic: String): Single<VehicleInfo> =
            nvicCache[nvic]?.let { return Single.just(it) } ?: api.getVehicleInfo(nvic)

    fun fetchByCodeAndState(code: String, state: String): Single<VehicleInfo> {
        // No need to hit server if we have a valid cached reference
        val key = buildKey(code, state)
        val cachedValue = codeStateCache[key]
        if (null != cachedValue) {
            return Single.just(cachedValue)
        }

        // Shared by every resubscription of the returned Single
        val retryNumber = Ref.IntRef()
        return api.getVehicleInfo(code, state, EnvironmentDataHelper.getInstance().getEnvironment() ?: "")
                .flatMap(::handleResponse)
                .retryWhen {
                    flowable ->
                    flowable.flatMap {
                        throwable ->
                        if (throwable is RetryException) {
                            // The counter lives outside the retry lambda, so it keeps counting
                            // across resubscriptions: the first 202 reports 1 and the second
                            // reports 2.
                            retryNumber.element++
                            CarValuationInputActions.onRetry(retryNumber.element)
                            // When the timer emits, the original request is subscribed again.
                            // Returning an error instead ends the chain with that throwable.
                            Flowable.timer(5, TimeUnit.SECONDS)
                        } else {
                            Flowable.error(throwable)
                        }
                    }
                }
    }

    fun cacheByNvic(nvic: String, vehicleInfo: VehicleInfo) {
        nvicCache[nvic] = vehicleInfo
    }

    fun cacheByCodeAndState(code: String, state: String, vehicleInfo: VehicleInfo) {
        val key = buildKey(code, state)
        codeStateCache[key] = vehicleInfo
    }

    /**
     * Private marker passed only from handleResponse to retryWhen.
     */
    private class RetryException : Throwable()

    companion object {

        private val defaultInstance = CarValuationRepository()

        @JvmStatic
        fun getInstance(): CarValuationRepository = defaultInstance
    }
}
