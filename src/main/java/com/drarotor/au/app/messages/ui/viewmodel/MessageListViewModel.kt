/*
 * Holds the app's state around one chat conversation, apart from the messages themselves. It reads
 * the opening intent, connects the chat user, then loads the ad, canned replies, offer, payment
 * order, ribbon text and rating permission into read-only state flows that the screen collects.
 * Starting a conversation goes through createChannel, which gets an id from the repository,
 * creates the chat channel with the seller and only then publishes the cid. The screen later
 * passes the chat channel through setChannel and the other user through setOtherUserId; blocking,
 * rating reloads and shipping messages depend on both.
 */
package com.drarotor.au.app.messages.ui.viewmodel

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.adtracking.AdEventTracker
import app.api.result.ApiOutcome
import app.chat.push.ChatPushManager
import app.payments.ribbon.AdInfo2
import app.payments.ribbon.OfferPrices
import app.payments.ribbon.PaymentsOrder
import app.payments.ribbon.PaymentsOrderRibbon
import com.drarotor.au.app.messages.ChatClientWrapper
import com.drarotor.au.app.messages.getAdId
import com.drarotor.au.app.messages.getBuyerId
import com.drarotor.au.app.messages.getOtherMemberUser
import com.drarotor.au.app.messages.getSellerId
import com.drarotor.au.app.messages.model.RatingPermission
import com.drarotor.au.app.messages.repository.MakeAnOfferRepository
import com.drarotor.au.app.messages.repository.MessageRepository
import com.drarotor.au.app.messages.repository.PaymentsRepository
import com.velderex.userprofile.repository.GumtreeUserProfileRepository
import dto.CannedReply
import feature.flags.FeatureFlags
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.ui.common.state.messages.MessageAction
import io.getstream.chat.android.ui.common.state.messages.React
import io.getstream.result.Result
import java.net.URI
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import result.CancelPaymentsResult

/**
 * The app's side of one conversation: the ad, the order, offers and ratings around the chat
 * channel, and the conversation start from an ad. The chat itself is shown by the chat SDK's view
 * models for [channelId].
 */
class MessageListViewModel(
    private val chatClientWrapper: ChatClientWrapper,
    private val chatPushManager: ChatPushManager,
    private val repo: MessageRepository,
    private val paymentsRepository: PaymentsRepository,
    private val makeAnOfferRepository: MakeAnOfferRepository,
    private val featureFlags: FeatureFlags,
    private val adEventTracker: AdEventTracker,
    private val userProfileRepository: GumtreeUserProfileRepository,
) : ViewModel() {

    /**
     * Holds null while connecting, a "type:id" cid once one is known, or "channel_id_error" when
     * the user could not be connected. loadAd and markChannelRead act only on values that contain
     * ':', so they skip the error marker.
     */
    private val _channelId = MutableStateFlow<String?>(null)
    /** The cid of the conversation; "channel_id_empty" before a conversation about the ad exists. */
    val channelId: StateFlow<String?> = _channelId.asStateFlow()

    /**
     * Set by loadAd and reused by createChannel. The tracking calls pass it along, so any event
     * sent before the ad loads carries null.
     */
    private val _adInfo = MutableStateFlow<AdInfo2?>(null)
    val adInfo: StateFlow<AdInfo2?> = _adInfo.asStateFlow()

    /**
     * The replies offered for the ad depend on whether the current user is its seller. This is
     * empty when the repository returns null.
     */
    private val _cannedReplies = MutableStateFlow<List<CannedReply>>(emptyList())
    val cannedReplies: StateFlow<List<CannedReply>> = _cannedReplies.asStateFlow()

    /**
     * resetRatingPermission clears this before reloading it, so the screen sees null while the new
     * value is fetched.
     */
    private val _ratingPermission = MutableStateFlow<RatingPermission?>(null)
    val ratingPermission: StateFlow<RatingPermission?> = _ratingPermission.asStateFlow()

    /**
     * Set by loadPaymentRequest, including to null when the repository has no order.
     * cancelPaymentsOrder reads its orderRef.
     */
    private val _paymentsOrder = MutableStateFlow<PaymentsOrder?>(null)
    val paymentsOrder: StateFlow<PaymentsOrder?> = _paymentsOrder.asStateFlow()

    /**
     * Fetched only for an order with a non-blank reference. It is never cleared here, so an older
     * ribbon stays when a later order has no reference.
     */
    private val _ribbon = MutableStateFlow<PaymentsOrderRibbon?>(null)
    val ribbon: StateFlow<PaymentsOrderRibbon?> = _ribbon.asStateFlow()

    /**
     * Loaded only while the make-an-offer flag is on, and looked up by the channel cid.
     */
    private val _offer = MutableStateFlow<OfferPrices?>(null)
    val offer: StateFlow<OfferPrices?> = _offer.asStateFlow()

    /**
     * Raised and lowered around createChannel. The screen can also set it directly through
     * setLoading.
     */
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    /**
     * Set at once when the intent has neither an ad nor a cid. Once an ad lookup runs, it is
     * replaced by whether that lookup returned null.
     */
    private val _showListingPlaceholder = MutableStateFlow(false)
    val showListingPlaceholder: StateFlow<Boolean> = _showListingPlaceholder.asStateFlow()

    /**
     * Raised by showError, lowered by dismissError, and reset on each initFromIntent.
     */
    private val _showErrorScreen = MutableStateFlow(false)
    val showErrorScreen: StateFlow<Boolean> = _showErrorScreen.asStateFlow()

    /** Title and text of the error screen; null shows the generic error. */
    var errorContent: Pair<String, String>? = null
        private set

    /** The chat channel once the chat shows it. */
    var channel: Channel? = null
        private set

    /** Name of the other side as passed by the opener (list, notification, ad). */
    @get:JvmName("otherPartyNameValue")
    var otherPartyName: String? = null
        private set
    /**
     * Returns the stored name only. Unlike getOtherPartyName, it does not fall back to the
     * channel's other member.
     */
    val otherUserName: String? get() = otherPartyName

    var imageList: List<String> = emptyList()

    /**
     * Ad fields come from the intent. adId can also arrive later from the channel in setChannel,
     * and the other fields fill gaps in the ad info when createChannel builds the channel data.
     */
    private var adId: String? = null
    private var adTitle: String? = null
    private var adImage: String? = null
    private var adPrice: String? = null
    private var adPriceType: String? = null
    /**
     * Kept so that resetRatingPermission can reload the permission for the same pair of users.
     */
    private var otherUserId: String? = null
    /**
     * Null until checkOptIn or setOptedIn sets it. Once set, isPaymentsOptedIn returns it without
     * reading the user's chat profile.
     */
    private var optedIn: Boolean? = null
    /**
     * The running connect-and-load started by initFromIntent. It is cancelled when an intent is
     * read again and in disposeSubscription, so an unfinished connect cannot publish its cid
     * afterwards.
     */
    private var connectJob: Job? = null

    val currentUserId: String? get() = chatClientWrapper.getCurrentUser()?.id

    /** Reads the opening intent: a conversation cid, or the ad to start a conversation about. */
    fun initFromIntent(intent: Intent, context: Context) {
        adId = intent.getStringExtra("adId")
        adTitle = intent.getStringExtra("adTitle")
        adImage = intent.getStringExtra("adImage")
        adPrice = intent.getStringExtra("adPrice")
        adPriceType = intent.getStringExtra("adPriceType")
        otherPartyName = intent.getStringExtra("otherPartyName")
        val cid = intent.getStringExtra("channelId")
        // Both values are reset before connecting, so the screen does not keep a previous
        // conversation's cid or error while this one connects.
        _channelId.value = null
        _showErrorScreen.value = false
        // Shows the placeholder straight away when there is nothing to load. For example, an adId
        // of "" with no channelId gives true.
        _showListingPlaceholder.value = adId.isNullOrBlank() && cid.isNullOrBlank()
        // Only one connect runs at a time; a new intent cancels the earlier one before it can set
        // the channel id.
        connectJob?.cancel()
        connectJob = viewModelScope.launch {
            if (!chatClientWrapper.initAndConnectUser(context)) {
                showError(null)
                // A value without ':' so that the later steps which need a real cid skip it.
                _channelId.value = "channel_id_error"
                return@launch
            }
            // No cid (opened from an ad): no channel yet, so the screen offers the composer for the first message.
            _channelId.value = cid?.takeIf { it.isNotBlank() }?.also { chatPushManager.setActiveChannel(it) }
            // The ad loads after the cid is set, so loadAd can already fetch the offer for that
            // cid.
            adId?.takeIf { it.isNotBlank() }?.let { loadAd(it) }
        }
    }

    private suspend fun loadAd(adId: String) {
        val info = repo.getAdInfo(adId)
        _adInfo.value = info
        // A missing ad shows the listing placeholder in place of the listing.
        _showListingPlaceholder.value = info == null
        // The user counts as the seller only when both ids are known and equal; a null seller id
        // counts as the buyer.
        val isSeller = info?.sellerId != null && info.sellerId == currentUserId
        _cannedReplies.value = repo.getCannedReplies(adId, isSeller).orEmpty()
        // When the screen was opened from an ad with no conversation yet, the channel id is null,
        // so no offer is fetched here.
        if (featureFlags.isMakeAnOfferEnabled()) channelId.value?.takeIf { it.contains(':') }?.let { loadOffer(it) }
    }

    /**
     * Starts the conversation about the ad with its first message: the backend opens it and keeps the
     * message (it is sent in the request), then the chat channel is opened with the seller.
     *
     * @return the new conversation id, or null when it could not be started
     */
    suspend fun createChannel(message: String): String? {
        // An empty ad id or a blank message returns null before loading is raised. For example, "
        // " trims to empty.
        val ad = adId?.takeIf { it.isNotBlank() } ?: return null
        val text = message.trim().takeIf { it.isNotEmpty() } ?: return null
        _loading.value = true
        try {
            // Quotes and spaces around the repository's id are stripped, so a quoted "abc" becomes
            // abc. Every null return after loading was raised still clears it through finally.
            val id = repo.createChannel(ad, text)?.trim('"', ' ')?.takeIf { it.isNotBlank() } ?: return null
            val me = chatClientWrapper.getCurrentUser() ?: return null
            // Uses the ad already loaded when there is one; otherwise it fetches the ad and keeps
            // it for the rest of the screen.
            val info = _adInfo.value ?: repo.getAdInfo(ad)?.also { _adInfo.value = it }
            val sellerId = info?.sellerId ?: return null
            val client = ChatClient.instance()
            val extraData = buildMap<String, Any> {
                // The ad id is stored as a number; an id that does not parse as a number is left
                // out.
                ad.toDoubleOrNull()?.let { put("adId", it) }
                put("sellerId", sellerId)
                put("buyerId", me.id)
                (info.title ?: adTitle)?.let { put("name", it) }
                (info.imageUrl ?: adImage)?.let { put("image", it) }
                // The price data prefers the ad info and falls back to the intent's values. An
                // amount that does not parse becomes null rather than failing.
                put("adInfo", mapOf("adTitle" to (info.title ?: adTitle),
                    "adPriceData" to mapOf("amount" to (info.amount ?: adPrice)?.toDoubleOrNull(), "type" to (info.priceType ?: adPriceType))))
            }
            // Creates the channel with the seller as its member. Any non-success result returns
            // null, and the cid is not published.
            if (client.createChannel(CHANNEL_TYPE, id, listOf(sellerId), extraData).await() !is Result.Success) return null
            // Type and id are joined by ':', the form that loadAd and markChannelRead look for.
            val cid = "$CHANNEL_TYPE:$id"
            chatPushManager.setActiveChannel(cid)
            _channelId.value = cid
            adEventTracker.trackR2SChatSuccess(info, cid)
            // Returns the bare id, not the cid.
            return id
        } finally {
            _loading.value = false
        }
    }

    fun setChannel(channel: Channel) {
        this.channel = channel
        // The channel's ad id takes over only when the intent gave no ad. An ad that came from the
        // intent is never replaced.
        if (adId.isNullOrBlank()) channel.getAdId()?.let { id ->
            adId = id
            viewModelScope.launch { loadAd(id) }
        }
    }

    fun setOtherUserId(userId: String) {
        otherUserId = userId
        // Fills the name from the channel's other member only when the opener gave none. This
        // needs setChannel to have run first.
        if (otherPartyName.isNullOrBlank()) otherPartyName = channel?.getOtherMemberUser(currentUserId)?.name
    }

    /**
     * When no name is stored, this reads through to the channel on every call without storing the
     * result.
     */
    fun getOtherPartyName(): String? = otherPartyName ?: channel?.getOtherMemberUser(currentUserId)?.name

    fun isFeatureEnabled(): Boolean = featureFlags.isNewMessagingEnabled()

    fun isOfferEnabled(): Boolean = featureFlags.isMakeAnOfferEnabled()

    fun setLoading(loading: Boolean) {
        _loading.value = loading
    }

    fun setOptedIn(optedIn: Boolean) {
        this.optedIn = optedIn
    }

    /** The payments opt-in is kept on the user's chat profile ("paymentsOptedIn"). */
    suspend fun isPaymentsOptedIn(userId: String): Boolean =
        optedIn ?: (chatClientWrapper.getCurrentUser()?.takeIf { it.id == userId }?.extraData?.get("paymentsOptedIn") == true)

    fun checkOptIn(isChannelOwner: Boolean) {
        // Only a channel owner with payments switched on is checked; for anyone else, optedIn
        // keeps whatever it already holds.
        if (!isChannelOwner || !featureFlags.isPaymentsEnabled()) return
        val userId = currentUserId ?: return
        // Caches the answer, so later isPaymentsOptedIn calls return it directly.
        viewModelScope.launch { optedIn = isPaymentsOptedIn(userId) }
    }

    /** A listing can be paid for unless it is a vehicle whose history check fails. */
    suspend fun checkListingValid(): Boolean {
        // No ad counts as not valid.
        val ad = adId ?: return false
        // A null validation response counts as valid; only an explicit false blocks payment.
        return paymentsRepository.getMotorsHistoryValidation(ad)?.valid != false
    }

    suspend fun loadPaymentsOrder(channel: Channel) {
        // With payments off, this path loads neither the order nor the offer.
        if (!featureFlags.isPaymentsEnabled()) return
        loadPaymentRequest(channel)
    }

    suspend fun loadPaymentRequest(channel: Channel) {
        val order = paymentsRepository.getPaymentsOrder(channel.cid)
        // an order without details (none yet) still draws the offer and payments area
        _paymentsOrder.value = order
        order?.orderRef?.takeIf { it.isNotBlank() }?.let { loadRibbonText(it) }
        // The offer is loaded even when there is no order.
        if (featureFlags.isMakeAnOfferEnabled()) loadOffer(channel.cid)
    }

    suspend fun loadRibbonText(orderRef: String) {
        _ribbon.value = paymentsRepository.getOrderRibbonText(orderRef)?.channelRibbon
    }

    private suspend fun loadOffer(cid: String) {
        _offer.value = makeAnOfferRepository.getOffer(cid)
    }

    suspend fun cancelPaymentsOrder(): CancelPaymentsResult {
        // With no order reference there is nothing to cancel, which is reported as an error with a
        // null message.
        val orderRef = _paymentsOrder.value?.orderRef?.takeIf { it.isNotBlank() }
            ?: return CancelPaymentsResult.Error(null)
        // The confirm tap is tracked before the call, so it is counted even when cancelling fails.
        adEventTracker.trackClickConfirmCancel(_adInfo.value, channel?.cid)
        // Any outcome other than ApiOutcome.Error counts as success.
        return when (val outcome = paymentsRepository.cancelPaymentsOrder(orderRef)) {
            is ApiOutcome.Error -> CancelPaymentsResult.Error(outcome.apiError.message)
            else -> CancelPaymentsResult.Success
        }
    }

    suspend fun loadRatingPermission(otherUserId: String, channel: Channel) {
        val userId = currentUserId ?: return
        // The channel's ad id wins over the one from the intent. With neither, nothing is loaded
        // and the current permission stays.
        val ad = channel.getAdId() ?: adId ?: return
        _ratingPermission.value = repo.getRatingPermission(userId, otherUserId, channel.id, ad)
    }

    fun resetRatingPermission() {
        _ratingPermission.value = null
        // This needs setOtherUserId and setChannel to have run; otherwise the permission stays
        // null.
        val other = otherUserId ?: return
        val current = channel ?: return
        viewModelScope.launch { loadRatingPermission(other, current) }
    }

    fun sendShippingAddressMessage(deliveryName: String?, deliveryAddress: String?) {
        val current = channel ?: return
        val me = chatClientWrapper.getCurrentUser() ?: return
        // Joins the non-blank parts with a line break. For example, name "A" with a blank address
        // gives just "A", and if both are missing nothing is sent.
        val text = listOfNotNull(deliveryName, deliveryAddress).filter { it.isNotBlank() }.joinToString("\n")
        if (text.isEmpty()) return
        // Sent as the current user straight through the chat client and enqueued without a
        // callback.
        ChatClient.instance().sendMessage(current.type, current.id, Message(text = text, user = me)).enqueue()
    }

    /** Blocks the other member in this conversation (a channel ban). */
    fun blockUser() {
        val current = channel ?: return
        val other = current.getOtherMemberUser(currentUserId) ?: return
        // The ban is enqueued without waiting, and the event is tracked whatever the ban's result.
        ChatClient.instance().banUser(other.id, current.type, current.id).enqueue()
        adEventTracker.trackBlockUserChannel(_adInfo.value, current.cid)
    }

    fun unblockUser() {
        val current = channel ?: return
        val other = current.getOtherMemberUser(currentUserId) ?: return
        ChatClient.instance().unbanUser(other.id, current.type, current.id).enqueue()
        adEventTracker.trackUnblockUserChannel(_adInfo.value, current.cid)
    }

    /** A link is safe when its host is, or is under, one of the trusted domains. */
    fun isLinkSafe(url: String): Boolean {
        // A url that cannot be parsed, or that has no host, returns false; "mailto:x", for
        // example, has no host.
        val host = runCatching { URI(url.trim()).host }.getOrNull()?.lowercase() ?: return false
        // The host must equal a listed domain or end in "." plus one. With example.com listed,
        // shop.example.com matches but badexample.com does not; blank list entries are ignored.
        return featureFlags.getTrustedMessageDomains().map { it.trim().lowercase() }.filter { it.isNotEmpty() }
            .any { host == it || host.endsWith(".$it") }
    }

    fun sendLinkAnalyticsEvent(label: String) = adEventTracker.trackClickLink(_adInfo.value, channel?.cid, label)

    fun sendSuspiciousLinkOpenedEvent(url: String) = adEventTracker.trackVisitLink(_adInfo.value, channel?.cid, url)

    fun sendSuspiciousLinkDismissedEvent() = adEventTracker.trackClickGoBack(_adInfo.value, channel?.cid)

    /** A message menu action (copy, react, ...) taken on [message]. */
    fun sendMessageMenuAnalyticsEvent(message: Message?, item: MessageAction) {
        // Only reactions are tracked; other menu actions send nothing.
        if (item is React) adEventTracker.trackAddMessageReaction(_adInfo.value, channel?.cid, item.reaction.type)
    }

    fun markChannelRead() {
        // A full cid is needed; null and the error marker return early.
        val cid = channelId.value?.takeIf { it.contains(':') } ?: return
        chatPushManager.setActiveChannel(cid)
        // Splits the cid at its first ':', so "messaging:123" gives type "messaging" and id "123".
        // Nothing is sent while the chat client is not initialised.
        if (ChatClient.isInitialized) ChatClient.instance().markRead(cid.substringBefore(':'), cid.substringAfter(':')).enqueue()
    }

    fun cancelNotifications() {
        chatPushManager.clearActiveChannel()
    }

    fun disposeSubscription() {
        // Stops an unfinished connect so it cannot publish a channel id after the screen has left.
        connectJob?.cancel()
        chatPushManager.clearActiveChannel()
    }

    fun dismissError() {
        _showErrorScreen.value = false
        errorContent = null
    }

    fun clearAdError() {
        _showListingPlaceholder.value = false
    }

    private fun showError(content: Pair<String, String>?) {
        errorContent = content
        _showErrorScreen.value = true
    }

    fun onRetryClicked() {
        // The error is cleared either way, but retry reloads only the payment request, and only
        // when a channel is known.
        dismissError()
        val current = channel ?: return
        viewModelScope.launch { loadPaymentRequest(current) }
    }

    fun trackScreenView() = adEventTracker.trackStartConversation()

    fun trackPaymentsView(from: String) = adEventTracker.trackClickGumtreePaySettings(_adInfo.value, channel?.cid, from)

    fun trackPaymentsGroup(group: String) = adEventTracker.trackClickRequestPayment(_adInfo.value, channel?.cid, group)

    fun trackPaymentsTap() = adEventTracker.trackClickPaySeller(_adInfo.value, channel?.cid)

    fun trackAction(label: String) = adEventTracker.trackClickCancel(_adInfo.value, channel?.cid, label)

    fun trackMakeOffer() = adEventTracker.trackClickEditOffer(_adInfo.value, channel?.cid)

    fun trackSellerContact() = adEventTracker.trackClickMakeOffer(_adInfo.value, channel?.cid)

    fun trackRespondOffer() = adEventTracker.trackClickRespondToOffer(_adInfo.value, channel?.cid)

    fun trackCounterOffer() = adEventTracker.trackClickRespondToCounterOffer(_adInfo.value, channel?.cid)

    private companion object {
        // The chat channel type, used both to create the channel and to build its cid.
        const val CHANNEL_TYPE = "messaging"
    }
}
