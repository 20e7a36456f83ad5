/*
 * Finishes the payment-push flow once a conversation's messages arrive. It stores repository keys
 * for the conversation and waits for both the payment and the invite requests through Single.zip.
 * It then caches the conversation and either loads the ad for a notification or, when the user is
 * viewing that conversation, marks it read. All state it uses comes from the owning
 * ConversationLookupCallback and its handler, whose paymentRequest field is overwritten here.
 */
package com.ebay.app.p2pPayments.notifications;

import android.annotation.SuppressLint;
import android.util.Pair;

import utils.AppLogger;

import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.p2pPayments.models.P2pPayment;

import invites.InviteRequest;

import io.reactivex.Single;

import conversations.ConversationRepository2;

class ConversationMessagesCallback extends P2pPaymentNotificationHandler.MessagesCallback {

    final ConversationLookupCallback lookupCallback;

    ConversationMessagesCallback(
            ConversationLookupCallback lookupCallback,
            ConversationRepository2 repository) {

        super(repository);
        this.lookupCallback = lookupCallback;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onMessagesLoaded(Conversation conversation, int messageCount) {
        lookupCallback.handler.paymentRequestRepository.storeKey(conversation);
        lookupCallback.handler.inviteRequestRepository.storeKey(conversation);

        // Both lookups must succeed before handleConversationLoaded runs; if either emits an
        // error, no notification step happens and ignoreError drops the error.
        Single.zip(lookupCallback.handler.paymentRequestRepository.getPaymentRequests(conversation),
                    lookupCallback.handler.inviteRequestRepository.getInviteRequests(conversation),
                    Pair::new)
                .subscribe(p -> handleConversationLoaded(lookupCallback.adId,
                                lookupCallback.posterId,
                                conversation,
                                lookupCallback.requestId,
                                p),

                    e -> ignoreError(e));
    }

    private static void ignoreError(Throwable e) {
        // Errors are ignored.
    }

    private void handleConversationLoaded(
            String adId,
            String posterId,
            Conversation conversation,
            String requestId,
            Pair pair) {

        // Cache the found conversation
        lookupCallback.handler.cacheConversation(adId, posterId, conversation);
        P2pPayment paymentRequest = lookupCallback.handler.getPaymentRequest(requestId);
        // Kept on the handler because getBody reads it to format the amount of a payment
        // notification.
        lookupCallback.handler.paymentRequest = paymentRequest;
        // Get the invite request of the conversation
        InviteRequest inviteRequest = lookupCallback.handler.getInviteRequest(conversation);

        // If current conversation is not being viewed, load the ad then show notification
        if (!lookupCallback.handler.isCurrentConversation(conversation)) {
            // A payment request takes precedence: when both a payment and an invite exist, only
            // the payment's ad is loaded and notified.
            if (paymentRequest != null) {
                lookupCallback.handler.loadAdForPayment(paymentRequest);
            } else if (inviteRequest != null) {
                lookupCallback.handler.loadAdForInvite(inviteRequest);
            } else {
                AppLogger.logError(P2pPaymentNotificationHandler.TAG, "Could not find paymentRequest with id " + requestId
                        + " or inviteRequest in conversation with id " + conversation.getConversationId());
            }
        } else {
            // Indicate that the messages have been read
            lookupCallback.handler.conversationRepository.markRead(conversation.getConversationId());
            // Both the repository and the MessageBox manager record the read, and no notification
            // is shown in this branch.
            lookupCallback.handler.messageBoxManager.markConversationRead(conversation.getConversationId());
        }
    }

    @Override
    public void onMessagesError(ApiErrorCode error) {
        // Only logs; the base class has already unregistered this listener before calling here.
        AppLogger.logError(P2pPaymentNotificationHandler.TAG, "Error loading conversation messaged for ad ID: "
                + lookupCallback.adId + ", posterId: " + lookupCallback.posterId);
    }
}
