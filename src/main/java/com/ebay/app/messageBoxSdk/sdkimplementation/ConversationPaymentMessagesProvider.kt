/*
 * Builds the payment-request and invite messages shown in one conversation. It loads the
 * conversation details, then loads the ad, payment requests and invites in parallel, and merges
 * them into message objects. The feature flag and the pending-conversation id stop work before any
 * loading starts. Any failure after that gives an empty list rather than an error, so callers
 * always receive a list.
 */
package com.ebay.app.messageBoxSdk.sdkimplementation

import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.repositories.UserProfileRepository
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBox.models.MBInviteMessage
import com.ebay.app.messageBox.models.MBMessageInterface
import com.ebay.app.messageBox.models.MBPaymentMessage
import com.ebay.app.messageBoxSdk.reactiveWrappers.RxAdDetailsRetriever
import com.ebay.app.messageBoxSdk.reactiveWrappers.RxConversationRepository
import com.ebay.app.p2pPayments.models.P2pPayment
import com.ebay.app.p2pPayments.models.P2pState
import com.ebay.app.p2pPayments.repositories.InviteRequestRepository
import com.ebay.app.p2pPayments.repositories.PaymentRequestRepository
import com.belrevex.messageBox.models.ConversationDescriptor
import io.reactivex.Single
import p2pconfig.P2pPaymentConfig
import p2pinvites.InviteRequest

class ConversationPaymentMessagesProvider(
    private val p2pPaymentConfig: P2pPaymentConfig = DefaultAppConfig.getInstance().p2pPaymentConfig,
    private val rxConversationRepository: RxConversationRepository = RxConversationRepository(),
    private val paymentRequestRepository: PaymentRequestRepository = PaymentRequestRepository.getInstance(),
    private val inviteRequestRepository: InviteRequestRepository = InviteRequestRepository.getInstance(),
    private val userProfileRepository: UserProfileRepository = UserProfileRepository.getInstance(),
    private val rxAdDetailsRetriever: RxAdDetailsRetriever = RxAdDetailsRetriever()
) {
    // Payment requests are only loaded when the ad owner has PayPal linked, invites only when the buyer has.
    fun getPaymentMessages(conversationDescriptor: ConversationDescriptor): Single<List<MBMessageInterface>> {
      // A disabled config or the "pending_conversation" id returns an empty list at once, without
      // calling any repository.
      return  if (p2pPaymentConfig.isEnabled() && conversationDescriptor.conversationId != "pending_conversation") {
            // subscribeOn moves the subscription to the conversation load onto the IO scheduler.
            // The onErrorReturnItem below turns any error from this chain into an empty list,
            // including errors from the conversation, payment or invite loads.
            rxConversationRepository.loadConversationDetails(conversationDescriptor.conversationId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap { conversation ->
                    Single.zip(
                        loadAd(conversation),
                        if (isUserPaypalLinked(conversationDescriptor.ad.owner.id)) {
                            // The linked check runs synchronously when the conversation arrives.
                            // The owner id comes from the descriptor's ad, while the buyer id
                            // below comes from the loaded conversation.
                            loadPaymentRequests(conversation)
                        } else Single.just(emptyList()),
                        if (isUserPaypalLinked(conversation.buyerId)) {
                            loadInvites(conversation)
                        } else Single.just(emptyList())
                    ) { ad, pays, invites ->
                        combineMessages(conversation, ad, pays, invites)
                    }
                }
                .onErrorReturnItem(emptyList())
        } else {
            Single.just(emptyList())
        }
    }

    /**
     * Ad load errors never reach the zip because they are replaced by a fallback ad, so a missing
     * ad still lets payments and invites show.
     */
    private fun loadAd(conversation: Conversation): Single<Ad> =
        rxAdDetailsRetriever.getAdDetails(conversation.adId)
            .onErrorReturn { createFallbackAd(conversation, it) }

    // Builds an ad from the conversation's own ad fields when the ad details cannot be loaded.
    private fun createFallbackAd(conversation: Conversation, it: Throwable) = Ad().apply {
        id = conversation.adId
        categoryId = conversation.adCategoryId
        locationId = conversation.adLocationId
        title = conversation.adTitle
    }

    private fun loadInvites(conversation: Conversation): Single<List<InviteRequest>> =
        inviteRequestRepository.getInviteRequests(conversation)

    private fun isUserPaypalLinked(userId: String) =
        userProfileRepository.getUserProfile(userId).isP2pPaypalLinked

    private fun loadPaymentRequests(conversation: Conversation): Single<List<P2pPayment>> =
        paymentRequestRepository.getPaymentRequests(conversation)

    private fun combineMessages(
        conversation: Conversation,
        ad: Ad,
        payments: List<P2pPayment>,
        invites: List<InviteRequest>
    ): List<MBMessageInterface> {
        // This mutates the shared conversation before any message is built, so every message sees
        // the loaded ad's location. With a fallback ad, the value is the conversation's own, so it
        // stays the same.
        conversation.adLocationId = ad.locationId
        val paymentsMessages = payments.map { MBPaymentMessage(it, conversation, ad) }
        // A single pending payment sets this flag for every invite. For example, payments in
        // states PENDING and another give true for all invites.
        val isLastMessageFromPendingPayment = payments.any { it.state == P2pState.PENDING }
        val invitesMessages = invites.map { MBInviteMessage(it, conversation, ad, isLastMessageFromPendingPayment) }
        // Invites come first, then payments. For example, 2 invites and 1 payment give a list of
        // 3, with the invites at index 0 and 1.
        return (invitesMessages + paymentsMessages).map { it as MBMessageInterface }
    }

}
