/*
 * Turns person-to-person payment and invite pushes into Android notifications. handlePush
 * validates the bundle and starts an asynchronous chain: ConversationLookupCallback finds the
 * matching conversation, ConversationMessagesCallback loads its requests, and the handler fetches
 * the ad and calls showNotification, which builds the title, body and a tap intent into the chat.
 * The singleton's fields carry the shared state. pushData from the latest push feeds titles,
 * bodies and state checks. The callbacks fill paymentRequest and the conversation cache.
 * conversationId names the chat on screen, whose pushes are marked read instead of shown.
 */
package com.ebay.app.p2pPayments.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.ebay.app.common.activities.NotificationMediatorActivity;
import com.ebay.app.common.adDetails.AdFetcher;
import com.ebay.app.common.config.DefaultAppConfig;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.push.AdBuilder;
import com.ebay.app.common.push.ConversationItem;
import com.ebay.app.common.push.NotificationHelper;
import com.ebay.app.common.utils.AppContextProvider;
import com.ebay.app.common.utils.AppInstance;
import com.ebay.app.common.utils.ResourceUtils;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.models.ConversationList;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity;
import com.ebay.app.p2pPayments.models.P2pPayment;
import com.ebay.app.p2pPayments.models.P2pState;
import com.ebay.app.p2pPayments.repositories.InviteRequestRepository;
import com.ebay.app.p2pPayments.repositories.PaymentRequestRepository;
import com.ebay.gumtree.au.R;
import com.belrevex.messageBox.MessageBox;
import com.velderex.analytics.AnalyticsBuilder;

import utils.AppLogger;
import utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import errors.AdError;
import p2pconfig.P2pPaymentConfig;
import invites.InviteRequest;
import conversations.ConversationRepository2;
import conversations.ConversationRepositoryProvider;

import pushhandlers.BasePushNotificationHandler;

import channels.ChannelIdProvider;

/**
 * Handles Push notifications for person to person payment requests
 */
public class P2pPaymentNotificationHandler extends BasePushNotificationHandler {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * handler to other threads.
     */
    private static volatile P2pPaymentNotificationHandler instance;

    static final String TAG = AppLogger.createTag(P2pPaymentNotificationHandler.class);
    /**
     * Private monitor used only by getInstance, so outside code cannot hold it.
     */
    private static final Object lock = new Object();

    private AdBuilder pushManager;
    ConversationRepository2 conversationRepository;
    private NotificationHelper notificationManager;
    PaymentRequestRepository paymentRequestRepository;
    InviteRequestRepository inviteRequestRepository;
    private P2pPaymentConfig p2pPaymentConfig;
    private AdFetcher adFetcher;
    private SupportedCurrency currency;
    private DefaultAppConfig appConfig;
    /**
     * Maps an ad id to the wall-clock time of its last payment notification; loadAdForPayment uses
     * it to drop repeats within three seconds.
     */
    private Map<String, Long> lastNotifiedTimes = new HashMap<>();
    /**
     * Conversations keyed by (adId, posterId). cacheConversation fills the map and
     * createContentIntent reads it. Pair compares both strings by equals, so equal ids find the
     * same entry.
     */
    private Map<Pair<String,String>, Conversation> conversationsByPair;
    private final AppContextProvider context;
    /**
     * The most recent push bundle. Custom title, custom message and state are all read from it
     * when a notification is built, so a newer push replaces the values used by a notification
     * still being prepared.
     */
    private Bundle pushData;
    /**
     * Id of the chat currently on screen; it is set and cleared only through setConversationId and
     * clearConversationId.
     */
    private String conversationId;
    /**
     * Written by ConversationMessagesCallback before the ad is loaded, and read by getBody for the
     * amount.
     */
    P2pPayment paymentRequest;
    MessageBox messageBoxManager;

    /**
     * It selects the analytics name and the body text. It also decides whether a title is set and
     * whether an empty body suppresses the notification.
     */
    enum RequestType {
        PAYMENT,
        INVITE
    }

    /**
     * Gets the instance of this singleton class.
     *
     * @return single instance of this class
     */
    public static P2pPaymentNotificationHandler getInstance() {
        // Reading the volatile field once into a local avoids a second volatile read on the common
        // path.
        P2pPaymentNotificationHandler localInstance = instance;
        if (localInstance == null) {
            synchronized (lock) {
                // Checked again inside the lock because another thread may have created the
                // instance while this one waited.
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new P2pPaymentNotificationHandler();
                }
            }
        }

        return localInstance;
    }

    private P2pPaymentNotificationHandler() {
        this(new ConversationItem(),
                ConversationRepositoryProvider.getInstance(),
                new NotificationHelper(),
                PaymentRequestRepository.getInstance(),
                InviteRequestRepository.getInstance(),
                P2pPaymentConfig.getInstance(),
                new AdFetcher(),
                new SupportedCurrency(),
                AppContextProvider.getInstance(),
                DefaultAppConfig.getInstance(),
                MessageBox.getInstance());
    }

    /**
     * Takes every collaborator as an argument; the private constructor passes the app-wide
     * instances.
     */
    P2pPaymentNotificationHandler(AdBuilder pushManager,
                                  ConversationRepository2 conversationRepository,
                                  NotificationHelper notificationManager,
                                  PaymentRequestRepository paymentRequestRepository,
                                  InviteRequestRepository inviteRequestRepository,
                                  P2pPaymentConfig p2pPaymentConfig,
                                  AdFetcher adFetcher,
                                  SupportedCurrency currency,
                                  AppContextProvider context,
                                  DefaultAppConfig appConfig,
                                  MessageBox messageBoxManager) {
        this.pushManager = pushManager;
        this.conversationRepository = conversationRepository;
        this.notificationManager = notificationManager;
        this.paymentRequestRepository = paymentRequestRepository;
        this.inviteRequestRepository = inviteRequestRepository;
        this.p2pPaymentConfig = p2pPaymentConfig;
        this.adFetcher = adFetcher;
        this.currency = currency;
        this.appConfig = appConfig;
        this.conversationsByPair = new HashMap<>();
        this.context = context;
        this.messageBoxManager = messageBoxManager;
    }

    /**
     * Handles an incoming payment message.
     *
     * @param data a bundle from the incoming payment message
     */
    public void handlePush(Bundle data) {
        if (data == null) {
            AppLogger.logError(TAG, "handlePush called, but payment message bundle was null");
            return;
        }
        // Pushes are dropped without logging when the push manager reports that push is disabled.
        if (!pushManager.isPushEnabled()) {
            return;
        }

        // Stored before key validation, so even an invalid push replaces the previous bundle.
        pushData = data;

        String adId = data.getString("adId");
        String posterId = data.getString("posterId");
        String replierId = data.getString("replierId");

        String requestId = data.getString("requestId");
        String inviteId = data.getString("inviteId");

        // Because && binds tighter than ||, this is true when both requestId and inviteId are
        // empty, or when any of adId, posterId or replierId is empty. For example, requestId ""
        // with inviteId "i1" and all three ids present passes.
        boolean hasInvalidKeys = StringUtils.isNullOrEmpty(requestId)
                && StringUtils.isNullOrEmpty(inviteId)
                || StringUtils.isNullOrEmpty(adId)
                || StringUtils.isNullOrEmpty(posterId)
                || StringUtils.isNullOrEmpty(replierId);

        if (hasInvalidKeys) {
            AppLogger.logError(TAG, "Received invalid payment request.");
            return;
        }

        // An invite push carries its id in inviteId, so that id stands in as the request id for
        // the rest of the chain.
        if (StringUtils.isNullOrEmpty(requestId)) {
            requestId = inviteId;
        }

        loadConversation(requestId, adId, posterId, replierId);
    }

    private void loadConversation(String requestId, String adId, String posterId, String replierId) {
        // The callback is registered before loading; it unregisters itself on its first result.
        P2pPaymentNotificationHandler.ConversationListCallback listCallback =
                new ConversationLookupCallback(this, conversationRepository, adId, posterId, replierId, requestId);

        // Registered before loading so the listener is attached when the list arrives; it removes
        // itself on its first callback of any kind.
        listCallback.register();
        conversationRepository.loadConversations(listCallback, false);
    }

    /**
     * Returns "" for a null request. Otherwise it joins symbol and amount in the order the
     * currency settings give; for example, symbol "$" and amount 20 give "$20" with left placement
     * and "20$" otherwise.
     */
    private String formatAmount(P2pPayment paymentRequest) {
        if (paymentRequest == null) {
            return "";
        }

        String currencySymbol = currency.currencyCodeToSymbol(paymentRequest.getCurrencyCode());

        if (currency.showCurrencySymbolOnTheLeft()) {
            return currencySymbol + paymentRequest.getAmount();
        } else {
            return paymentRequest.getAmount() + currencySymbol;
        }
    }

    /**
     * Maps type and state to the analytics event name. FULFILLED gives the same name for both
     * types, and any other unlisted state gives "Unknown".
     */
    private String getPushName(RequestType type, P2pState state) {
        String pushName;

        switch (state) {
            case PENDING:
                pushName = type == RequestType.PAYMENT ?
                        "P2PPaymentRequestPush" : "P2PPaymentOfferPush";
                break;
            case CANCELLED:
                pushName = type == RequestType.PAYMENT ?
                        "P2PPaymentCancelPush" :  "P2PPaymentOfferCancelPush";
                break;
            case FULFILLED:
                pushName = "P2PPaymentSendPush";
                break;
            default:
                pushName = "Unknown";
        }

        return pushName;
    }

    final InviteRequest getInviteRequest(Conversation conversation) {
        return inviteRequestRepository.getInviteRequest2(conversation);
    }

    /**
     * The key comes from the payment config; a missing or empty value becomes "".
     */
    private String getCustomMessage() {
        String key = p2pPaymentConfig.getCustomMessageKey();
        String result = pushData.getString(key);

        return TextUtils.isEmpty(result) ? "" : result;
    }

    /**
     * Payment bodies come from string resources, with PENDING inserting the formatted amount of
     * the stored paymentRequest. An invite that is FULFILLED or in an unlisted state gets "",
     * which showNotification treats as a reason not to notify.
     */
    private String getBody(RequestType requestType, P2pState state) {
        String body;

        switch (state) {
            case PENDING:
                body = requestType == RequestType.PAYMENT ?
                        context.getString(R.string.P2pRequestNotificationBody, formatAmount(paymentRequest)) :
                        context.getString(R.string.MessageBoxPayPalInviteNudgeBuyerWouldLikeToPay);
                break;

            case CANCELLED:
                body = requestType == RequestType.PAYMENT ?
                        context.getString(R.string.P2pRequestCanceledNotificationBody) :
                        context.getString(R.string.MessageBoxPayPalInvitePushCancelSeller);

                break;

            case FULFILLED:
                if (requestType == RequestType.PAYMENT) {
                    body = context.getString(R.string.P2pRequestFulfilledNotificationBody);
                } else {
                    body = "";
                }

                break;

            default:
                body = "";
        }

        return body;
    }

    /**
     * A custom title from the push wins when its state matches. Otherwise the state picks a
     * resource string, and unlisted states give "".
     */
    private String getTitle(P2pState state) {
        String title = getCustomTitle(state);

        if (!TextUtils.isEmpty(title)) {
            return title;
        }

        switch (state) {
            case PENDING:
                title = context.getString(R.string.P2pRequestNotificationTitle);
                break;

            case CANCELLED:
                title = context.getString(R.string.P2pRequestCancelledNotificationTitle);
                break;

            case FULFILLED:
                title = context.getString(R.string.P2pRequestFulfilledNotificationTitle);
                break;

            default:
                title = "";
        }

        return title;
    }

    private String getCustomTitle(P2pState messageState) {
        String key = p2pPaymentConfig.getCustomTitleKey();
        String result = pushData.getString(key);

        // States are compared by getName. For example, a push with state "PENDING" and a custom
        // title returns that title for PENDING but "" for CANCELLED.
        P2pState currentState = getCurrentState();

        // The custom title is only used when the pushed state matches the given state.
        return (currentState != null && currentState.getName().equals(messageState.getName()))
                && !TextUtils.isEmpty(result) ? result : "";
    }

    final P2pPayment getPaymentRequest(String paymentRequestId) {
        return paymentRequestRepository.getPaymentRequest(paymentRequestId);
    }

    // Offsets the hash code to get the notification id.
    private int toNotificationId(int hashCode) {
        return hashCode + 92479;
    }

    private P2pState getCurrentState() {
        String state = pushData.getString("state");
        // Returns null when the push has no state or an empty one, so callers must check for null
        // before comparing.
        return TextUtils.isEmpty(state) ? null : P2pState.fromString(state);
    }

    final void loadAdForPayment(P2pPayment paymentRequest) {
        final String adId = paymentRequest.getAdId();
        adFetcher.fetchAd(adId, new AdFetcher.AdFetchCallback() {

            private boolean isRecentlyNotified(String adId) {
                if (adId == null) {
                    return false;
                }

                // For example, a last notification at 10 000 ms and a current time of 12 500 ms
                // differ by 2 500, which is under 3 000, so the push is skipped; at 13 000 ms it
                // is shown.
                Long lastNotified = lastNotifiedTimes.get(adId);

                return lastNotified != null &&
                        ((System.currentTimeMillis() - lastNotified) < 3000L);
            }

            @Override
            public void onSuccess(Ad ad) {
                // Skip when this ad was notified less than three seconds ago.
                if (isRecentlyNotified(adId)) return;

                AdSimpleViewModel adSimpleViewModel = new AdSimpleViewModel(ad);

                showNotification(RequestType.PAYMENT,
                        paymentRequest.getPosterId(),
                        paymentRequest.hashCode(),
                        paymentRequest.getState(),
                        adSimpleViewModel);

                // The time is recorded even when showNotification returned early, so any
                // successful fetch starts a new three-second window.
                lastNotifiedTimes.put(adId, System.currentTimeMillis());
            }

            @Override
            public void onError(AdError error) {
                AppLogger.logError(TAG, "Error retrieving Ad with ID: " + paymentRequest.getAdId());
            }
        });
    }

    final void cacheConversation(String adId, String posterId, Conversation conversation) {
        conversationsByPair.put(new Pair<>(adId, posterId), conversation);
    }

    final void loadAdForInvite(final InviteRequest inviteRequest) {
        // Unlike payments, invites have no three-second repeat check.
        adFetcher.fetchAd(inviteRequest.getAdId(), new AdFetcher.AdFetchCallback() {
            @Override
            public void onSuccess(Ad ad) {
                AdSimpleViewModel adSimpleViewModel = new AdSimpleViewModel(ad);

                showNotification(RequestType.INVITE,
                        inviteRequest.getPosterId(),
                        inviteRequest.hashCode(),
                        inviteRequest.getState(),
                        adSimpleViewModel);
            }

            @Override
            public void onError(AdError error) {
                AppLogger.logError(TAG, "Error retrieving Ad with ID: " + inviteRequest.getAdId());
            }
        });
    }

    private void showNotification(RequestType requestType,
                          String posterId,
                          int hashCode,
                          P2pState state,
                          AdSimpleViewModel adSimpleViewModel) {
        // The builder is created before the body is checked, so a suppressed invite simply
        // discards it.
        NotificationCompat.Builder builder = createNotificationBuilder(posterId,
                hashCode,
                adSimpleViewModel);
        String title = getTitle(state);
        String body = getNotificationText(requestType, state);

        // Suppress showing the notification, if the body is empty and the request type is invite.
        if (requestType == RequestType.INVITE && TextUtils.isEmpty(body)) {
            return;
        }

        // Only payments pass a title; invites pass null here.
        builder.n(requestType == RequestType.PAYMENT ? title : null)
                .m(body);

        // The notification id is the offset hash code, which is also the PendingIntent request
        // code, so a later push for a request with an equal hash code replaces the shown
        // notification.
        notificationManager.getManager(context).i(toNotificationId(hashCode), builder.c());
        // Analytics are sent only after a notification is posted.
        trackNotification(requestType, state);
    }

    private void trackNotification(RequestType type, P2pState state) {
        String pushName = getPushName(type, state);
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.sendEvent(pushName);
    }

    final boolean isCurrentConversation(Conversation conversation) {
        // A null id means no chat is open, so every conversation counts as not current.
        return conversationId != null
                && conversation.getConversationId().equals(conversationId);
    }

    private NotificationCompat.Builder createNotificationBuilder(String posterId,
                                                                 int hashCode,
                                                                 AdSimpleViewModel adSimpleViewModel) {
        PendingIntent resultPendingIntent;
        // When the app instance is restricted, the notification carries no tap intent.
        if (!AppInstance.getInstance().isRestricted()) {
            resultPendingIntent = createContentIntent(posterId, hashCode, adSimpleViewModel);
        } else {
            resultPendingIntent = null;
        }

        NotificationCompat.Builder builder = notificationManager.createBuilder(context);
        builder.D(appConfig.getNotificationIcon())
                .h(true)
                .r("p2p_notification_group")
                .E(ResourceUtils.getBitmap(appConfig.getNotificationLargeIcon()))
                .A(Notification.PRIORITY_HIGH)
                .k(context.getResources().getColor(R.color.notification_accent))
                .l(resultPendingIntent)
                .i(Notification.CATEGORY_MESSAGE);
        builder.j(getChannelId());
        return builder;
    }

    @Override
    public String getChannelId() {
        return new ChannelIdProvider().getChannelId();
    }

    private PendingIntent createContentIntent(String posterId,
                                              int hashCode,
                                              AdSimpleViewModel adSimpleViewModel) {

        // The conversation cached under this ad id and poster id by ConversationMessagesCallback;
        // the ad's location id is copied onto it.
        Conversation conversation = getCachedConversation(adSimpleViewModel.getAdId(), posterId);
        conversation.setAdLocationId(adSimpleViewModel.getLocationId());
        Intent intent = NotificationMediatorActivity
                .createIntent(context, MessageBoxSdkChatActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The configured parent activity sits beneath the chat intent in the stack, so going back
        // from the chat reaches the parent.
        TaskStackBuilder taskstackbuilder = TaskStackBuilder
                .o(context)
                .n(DefaultAppConfig.getInstance().getNotificationParentActivity())
                .d(intent);
        // The last intent in the stack is the chat intent just added. The conversation id and
        // tracking type are attached only when the id is non-empty.
        Intent intent2 = taskstackbuilder.p(taskstackbuilder.getIntentCount() - 1);
        if (intent2 != null && !conversation.getConversationId().isEmpty()) {
            // Pass the conversation to the opened chat
            Bundle extraArgs = new Bundle();
            extraArgs.putString("conversation_id", conversation.getConversationId());
            intent2.putExtra("args", extraArgs);
            intent2.putExtra("PushTypeForTracking", "p2pPayRequest");
        }
        // FLAG_UPDATE_CURRENT makes an existing PendingIntent with the same request code take the
        // new extras, and FLAG_IMMUTABLE stops the receiving side from altering it.
        return taskstackbuilder.getPendingIntent(toNotificationId(hashCode), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void setConversationId(String id) {
        conversationId = id;
    }

    public void clearConversationId() {
        conversationId = null;
    }

    final Conversation findConversation(String adId, String posterId, String replierId) {
        // Tried first with the poster id, then with the replier id, so either party's view of the
        // conversation can match.
        Conversation conversation = conversationRepository.getConversation(adId, posterId);
        if (conversation == null) {
            // Fall back to look up with replierId
            conversation = conversationRepository.getConversation(adId, replierId);
        }
        return conversation;
    }

    private Conversation getCachedConversation(String adId, String posterId) {
        return conversationsByPair.get(new Pair<>(adId, posterId));
    }

    String getNotificationText(RequestType requestType, P2pState state) {
        P2pState currentState = getCurrentState();

        // For example, with a pushed state of CANCELLED and a custom message, a CANCELLED payment
        // shows the custom message, while a PENDING payment gets the resource body.
        boolean isCurrentState = currentState != null && currentState.getName().equals(state.getName());
        String customMessage = getCustomMessage();
        String body = getBody(requestType, state);

        // The custom message is only used when the pushed state matches the given state.
        return isCurrentState && !TextUtils.isEmpty(customMessage) ? customMessage : body;
    }

    /**
     * Base for one-shot conversation-list listeners. Every callback unregisters, and only
     * onListReceived forwards to onConversationsLoaded. Any other event therefore ends the lookup
     * without loading messages.
     */
    abstract static class ConversationListCallback implements ConversationRepositoryProvider.ConversationListener {

        private ConversationRepository2 repository;

        ConversationListCallback(ConversationRepository2 repository) {
            this.repository = repository;
        }

        private void unregister() {
            if (repository != null) {
                repository.removeConversationListener(this);
                // Clearing the reference makes a second unregister call do nothing.
                repository = null;
            }
        }

        @Override
        public void onConversationUpdated(Conversation conversation, ConversationList messages) {
            unregister();
        }

        @Override
        public void onListReceived(ConversationList messages) {
            unregister();
            onConversationsLoaded(messages);
        }

        @Override
        public void onConversationDeleted(Conversation conversation, ConversationList messages) {
            unregister();
        }

        @Override
        public void onConversationArchived(Conversation conversation, ConversationList messages) {
            unregister();
        }

        public abstract void onConversationsLoaded(ConversationList messages);

        void register() {
            repository.addConversationListener(this);
        }

        @Override
        public void onRequestError(ApiErrorCode error) {
            unregister();
        }
    }

    /**
     * Same one-shot pattern for message loads. Success goes to onMessagesLoaded and errors go to
     * onMessagesError, each after the listener unregisters.
     */
    abstract static class MessagesCallback implements ConversationRepositoryProvider.ConversationMessagesListener {

        private ConversationRepository2 repository;

        MessagesCallback(ConversationRepository2 repository) {
            this.repository = repository;
        }

        private void unregister() {
            if (repository != null) {
                repository.removeMessagesListener(this);
                repository = null;
            }
        }

        @Override
        public void onMessagesReceived(Conversation conversation, int messageCount) {
            unregister();
            onMessagesLoaded(conversation, messageCount);
        }

        public abstract void onMessagesLoaded(Conversation conversation, int messageCount);

        void register() {
            repository.addMessagesListener(this);
        }

        @Override
        public void onRequestError(ApiErrorCode error) {
            unregister();
            onMessagesError(error);
        }

        public abstract void onMessagesError(ApiErrorCode error);
    }
}
