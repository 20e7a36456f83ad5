package com.ebay.app.p2pPayments.repositories

import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.data.ApiProxy
import com.ebay.app.p2pPayments.models.P2pInvoice
import com.ebay.app.p2pPayments.models.PaymentRequest
import datamanagers.ApiPaymentRequestDataManager
import datamanagers.PaymentRequestDataManager
import com.nytimes.android.external.store3.base.Fetcher
import com.nytimes.android.external.store3.base.impl.StoreBuilder
import io.reactivex.Single
import requestbodies.PaymentRequestExecution
import settings.CategoryNode
import settings.CategorySelection
import users.UserManager

/**
 * Keeps the payment requests of conversations, fetched through the payment request data manager
 * and updated when requests are created or executed.
 */
class PaymentRequestRepository private constructor(
        private val dataManager: PaymentRequestDataManager,
        private val userManager: UserManager,
) {

    //region inner classes

    private data class P2pPaymentRequestKey(
            val conversationId: String,
            val adId: String,
            val posterId: String,
            val replierId: String)

    //endregion

    //region Observables

    //fetches the payment requests for a key, falling back to an empty list on error
    private val inFlightRequestGrouper = InFlightRequestGrouper<P2pPaymentRequestKey, List<PaymentRequest>> {
        /**
         * conversationId is not sent to the fetch, so keys differing only in it load the same
         * requests but are stored apart. Errors become an empty list, so the store never receives
         * a failure.
         */
        dataManager.fetchRequests(it.adId, it.posterId, it.replierId)
                .map {group -> group.requests }
                .onErrorReturn { listOf() }
                .toObservable()
    }

    //endregion

    //region Store
    private val paymentRequestStore = WritableValueToListStore<PaymentRequest, P2pPaymentRequestKey>(InMemoryUpdatableListPersister<P2pPaymentRequestKey, PaymentRequest>()) {
        // The store loads a key from the first list the grouper emits; if none is emitted,
        // firstOrError fails the load.
        StoreBuilder.key<P2pPaymentRequestKey, List<PaymentRequest>>()
                .fetcher(Fetcher { inFlightRequestGrouper[it].firstOrError() })
    }

    //endregion

    /**
     * Creates a payment request through the data manager and adds the created request
     * to the store under the key of the invoice's conversation
     */
    fun createPaymentRequest(invoice: P2pInvoice, conversationId: String): Single<PaymentRequest> {
        val adId = invoice.ad.adId
        val posterId = invoice.posterId
        val replierId = invoice.replierId
        // conversationId is part of the key, so the created request is only found under the same
        // conversation.
        val key = P2pPaymentRequestKey(conversationId, adId, posterId, replierId)

        return dataManager.createRequest(invoice)
                .doOnSuccess { paymentRequest ->
                    paymentRequestStore.put(key, paymentRequest)
                }

    }

    fun executePaymentRequest(paymentRequestId: String, fundingOptionId: String, channelId: String, posterId: String,
                              application: CategoryNode, appSettings: CategorySelection): Single<PaymentRequest> {
        val platformName = DefaultAppConfig.getInstance3().createAppPlatform(application, appSettings).platformName

        // channelId is split on ':' into channel type (first part) and recipient (last part), e.g.
        // "a:b:c" gives "a" and "c"; without a ':' both become empty strings.
        val splitChannelId = channelId.split(":")
        val recipientId: String
        val channelType: String
        if (splitChannelId.size < 2) {
            recipientId = ""
            channelType = ""
        }else{
            recipientId = splitChannelId.last()
            channelType = splitChannelId.first()
        }

        val paymentRequestExecution = PaymentRequestExecution(fundingOptionId, platformName,
                channelType, recipientId, posterId)

        return dataManager.executePaymentRequest(paymentRequestId, paymentRequestExecution)
                .doOnSuccess { newRequest ->
                    // the key of the existing request is unknown, so it is located by id
                    findRequestById(paymentRequestId)
                            .subscribe { (key, oldRequest) ->
                                paymentRequestStore.replace(key, oldRequest, newRequest)
                            }
                }
    }

    fun getPaymentRequestById(paymentRequestId : String?) : PaymentRequest?{
        paymentRequestId?:return null
        // blockingGet blocks the caller until the search finishes; a null id or no match returns
        // null.
        return findRequestById(paymentRequestId).blockingGet()?.second
    }

    private fun findRequestById(requestId: String)
            = paymentRequestStore.findFirst { it.requestId == requestId }

    companion object {

        /**
         * lazy builds the single instance on first getInstance call and synchronizes that creation
         * by default.
         */
        private val instance = lazy {
            PaymentRequestRepository(ApiPaymentRequestDataManager(ApiProxy.getApi()),
                    UserManager.getInstance())
        }

        @JvmStatic
        fun getInstance() = instance.value
    }
}
