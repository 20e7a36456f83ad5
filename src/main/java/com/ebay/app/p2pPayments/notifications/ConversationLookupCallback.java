/*
 * Continues the payment-push lookup once the conversation list has loaded. It asks the handler for
 * the conversation matching the ad and either party. When one exists and is neither blocked nor
 * reported by the user, it registers a ConversationMessagesCallback and asks the repository to
 * load that conversation's messages. The push keys are kept as fields so the messages callback can
 * read them later.
 */
package com.ebay.app.p2pPayments.notifications;

import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.models.ConversationList;

import conversations.ConversationRepository2;

class ConversationLookupCallback extends P2pPaymentNotificationHandler.ConversationListCallback {
    final P2pPaymentNotificationHandler handler;
    final String adId;
    final String posterId;
    final String replierId;
    final String requestId;

    ConversationLookupCallback(P2pPaymentNotificationHandler handler,
                               ConversationRepository2 conversationRepository,
                               String adId,
                               String posterId,
                               String replierId,
                               String requestId) {
        super(conversationRepository);
        this.handler = handler;
        this.adId = adId;
        this.posterId = posterId;
        this.replierId = replierId;
        this.requestId = requestId;
    }

    @Override
    public void onConversationsLoaded(ConversationList messages) {
        Conversation conversation = handler.findConversation(adId, posterId, replierId);

        // Do nothing if no conversation is found, or the found conversation is blocked or reported
        if (conversation != null && !(conversation.isBlocked() || conversation.isReportedByMe())) {

            // Load the messages of the conversation
            P2pPaymentNotificationHandler.MessagesCallback messagesCallback = new ConversationMessagesCallback(this, handler.conversationRepository);

            // The listener is registered before loadMessages so it is attached when the result
            // arrives; it removes itself on its first result or error.
            messagesCallback.register();
            handler.conversationRepository.loadMessages(conversation.getConversationId(), messagesCallback);
        }
    }
}
