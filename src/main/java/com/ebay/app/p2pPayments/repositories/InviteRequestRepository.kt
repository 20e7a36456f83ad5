/*
 * Tracks the payment invite request for each conversation, cached in a store keyed by conversation
 * id, ad id and replier id, and loaded from the API on demand. Reads go through the store, whose
 * loader asks the request grouper, which calls the API. Sending invalidates the key and then
 * writes the returned invite. Cancelling writes a cancelled copy first and restores the original
 * if the API call fails. Both send and cancel end by refreshing MessageBox. The single instance is
 * created lazily.
 */
package com.ebay.app.p2pPayments.repositories

import accounts.UserManager
import com.ebay.app.common.data.ApiProxy
import com.ebay.app.common.data.ApiProxyInterface
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBoxSdk.reactiveWrappers.RequestGrouper
import com.ebay.app.p2pPayments.models.P2pState
import com.ebay.core.networking.RetrofitException
import com.belrevex.messageBox.MessageBox
import com.velderex.analytics.AnalyticsBuilder
import invites.InviteRequest
import io.reactivex.Single
import ts.v_2
import ts.x_2

/**
 * Repository that abstract the API calls for invite request
 **/
class InviteRequestRepository private constructor(
        private val api: ApiProxyInterface,
        private val settings: UserManager
) {
    /**
     * A fetched invite becomes a one-element list, and any fetch error becomes an empty list, so a
     * failed lookup reads the same as no invite.
     */
    private val inFlightRequestGrouper: RequestGrouper<InviteRequestKey, List<InviteRequest>> = RequestGrouper { key ->
        api.getInviteRequest(key.replierId, key.adId)
                .map { listOf(it) }
                .onErrorReturn { emptyList() }
                .toObservable()
    }

    private val inviteRequestStore = UpdatableListStore<List<InviteRequest>, InviteRequestKey>(InMemoryUpdatableListPersister()) {
        val builder: v_2<List<InviteRequest>, List<InviteRequest>, InviteRequestKey> = x_2.a()
        // The loader for a key takes the first value the grouper emits for it, or an error if none
        // arrives.
        builder.a { key: InviteRequestKey ->
            inFlightRequestGrouper.observe(key).firstOrError()
        }
    }

    fun clear() = inviteRequestStore.clear()

    fun sendInviteRequest(conversation: Conversation): Single<InviteRequest> {
        val convId = conversation.conversationId
        val adId = conversation.adId
        val replierId = getReplierId(conversation)
        val key = InviteRequestKey(convId, adId, replierId)
        inviteRequestStore.invalidate(key)
        // The API is addressed by counterparty id, while the cache key uses the replier id, so
        // these may differ.
        return api.sendInviteRequest(conversation.counterPartyId, conversation.adId)
                .doOnSuccess { inviteRequest ->
                    inviteRequestStore.update(key, listOf(inviteRequest))
                    trackSuccess()
                }
                .doOnError { error ->
                    val retrofitException = RetrofitException.asRetrofitException(error!!)
                    trackFailure(retrofitException.toErrorCode())
                }
                .doFinally {
                    // Runs after both success and error, so the message list reloads either way.
                    MessageBox.getInstance().refresh()
                }
    }

    private fun trackSuccess() {
        AnalyticsBuilder()
                .category("AdConversation")
                .send("P2PPaymentOfferSuccess")
    }

    private fun trackFailure(code: String) {
        AnalyticsBuilder()
                .category("AdConversation")
                .label("err=$code")
                .send("P2PPaymentOfferFail")
    }

    fun cancelInviteRequest(conversation: Conversation) {
        val adId = conversation.adId
        val replierId = getReplierId(conversation)
        val convId = conversation.conversationId
        val key = InviteRequestKey(convId, adId!!, replierId)
        // Cancelling is optimistic: if nothing is cached or the list is empty, the chain completes
        // without calling the API.
        inviteRequestStore.getCached(key)
                .filter {
                    it.isNotEmpty()
                }
                .map {
                    it.first()
                }
                .flatMapCompletable { request ->
                    // persist affected invite request
                    val updatedRequest = InviteRequest.Builder(request).state(P2pState.CANCELLED.getName()).build()
                    // The cancelled state is stored and shown before the server answers; if the
                    // cancel call fails, the error handler puts the original back.
                    inviteRequestStore.update(key, listOf(updatedRequest))
                    MessageBox.getInstance().refresh()
                    api.cancelInviteRequest(adId)
                            .doOnError {
                                // persist original invite request.
                                inviteRequestStore.update(key, listOf(request))
                            }

                }
                .doFinally {
                    MessageBox.getInstance().refresh()
                }
                .subscribe({}, {}) // fail silently.
    }

    /**
     * Blocks the calling thread until the cached lookup finishes, and returns null when it yields
     * nothing or an empty list.
     */
    fun getInviteRequest2(conversation: Conversation): InviteRequest? {
        val adId = conversation.adId
        val replierId = getReplierId(conversation)
        val convId = conversation.conversationId
        val key = InviteRequestKey(convId, adId!!, replierId)
        return inviteRequestStore.getCached(key).blockingGet()?.firstOrNull()
    }

    fun storeKey(conversation: Conversation) {
        inviteRequestStore.invalidate(toKey(conversation))
    }

    /**
     * This resolves to the buyer's id. With buyerId "b" and counterPartyId "s" it gives the
     * signed-in user's id; with counterPartyId "b" it gives "b".
     */
    private fun getReplierId(conversation: Conversation): String = if (conversation.buyerId != conversation.counterPartyId) {
        settings.getUserId()!!
    } else {
        conversation.counterPartyId!!
    }

    private fun toKey(conversation: Conversation): InviteRequestKey {
        val adId = conversation.adId
        val replierId = getReplierId(conversation)
        val convId = conversation.conversationId
        return InviteRequestKey(convId, adId!!, replierId)
    }

    /**
     * Goes through the store, so on a miss it loads through the grouper and API fetch above.
     */
    fun getInviteRequests(conversation: Conversation): Single<List<InviteRequest>> = inviteRequestStore.get(toKey(conversation))

    /**
     * Data class equality means keys match only when all three fields are equal.
     */
    internal data class InviteRequestKey(val conversationId: String, val adId: String, val replierId: String)

    companion object {
        /** Singleton. **/
        @JvmStatic
        val instance by lazy { InviteRequestRepository(ApiProxy.getInstance(), UserManager.getInstance()) }
    }
}
