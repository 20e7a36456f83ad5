package com.drarotor.au.app.messages

import com.google.firebase.messaging.RemoteMessage
import io.getstream.chat.android.ui.common.state.messages.list.MessageItemState
import app.ui.nullIfBlank
import io.getstream.chat.android.client.events.ChatEvent
import channels.CidUtils
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.compose.viewmodel.messages.MessageListViewModel
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.Member
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.User
import io.getstream.result.call.Call

/**
 * The id of the current logged-in user
 *
 * @return id of the current user, null if there is no current user
 */
fun MessageListViewModel.getCurrentUserId(): String? {
    val currentUser = getCurrentUser()
    return currentUser?.id
}

/**
 * The message of the first message item whose "mine" flag matches [isMine]
 */
fun MessageListViewModel.findLastMessageBySender(isMine: Boolean): Message? {
    val items = currentMessagesState.value.messageItems
    // Picks the first item of type MessageItemState whose isMine equals isMine, in list order; null when no item
    // matches.
    val selected = items.firstOrNull { it is MessageItemState && it.isMine == isMine }
    return (selected as? MessageItemState)?.message
}

/**
 * Returns whether this message represents a payment-related message.
 */
fun Message.isPaymentsRelatedMessage(): Boolean = isPaymentsMessage() || isPaymentsSuccessMessage()

/**
 * The the other member in channel
 *
 * @param currentUserId value
 * @return [Member] [Channel] member is not [currentUserId], null if currentUserId is null.
 */
fun Channel.getOtherMember(currentUserId: String?): Member? {
    if (currentUserId == null) {
        return null
    }
    // Returns the first member whose user id differs from currentUserId, so with more than two
    // members the others are ignored. Null when every member is the current user.
    return members.firstOrNull {
        it.user.id != currentUserId
    }
}

/**
 * The other user in the channel of this view model
 *
 * @return [User] of the member that is not the current user, null if there is no current user.
 */
fun MessageListViewModel.getOtherUser(): User? {
    val current = getCurrentUserId()
    // With no current user this gives null rather than looking up a member.
    if (current != null) {
        return channel.getOtherMemberUser(current)
    }
    return null
}

/**
 * The other user in channel
 *
 * @param currentUserId value
 * @return [User] of [Member] [Channel] member is not [currentUserId], null if currentUserId is null.
 */
fun Channel.getOtherMemberUser(currentUserId: String?): User? {
    return getOtherMember(currentUserId)?.user
}

/**
 * The sellerId extra data value
 * @return String sellerId value
 */
fun Channel.getSellerId(): String? {
    val sellerId = extraData["sellerId"]
    // A numeric value comes back as a Double. toLong drops the fraction, so 12345.0 becomes
    // "12345" and not "12345.0".
    if (sellerId is Double) return sellerId.toLong().toString()
    if (sellerId is String) return sellerId
    return null
}

/**
 * The adId extra data value
 * @return String adId value
 */
fun Channel.getAdId(): String? {
    val adId = extraData["adId"]
    // Only a Double is accepted here. A String adId gives null, unlike sellerId and buyerId.
    if (adId is Double) return adId.toLong().toString()
    return null
}

fun Channel.getAdInfo(): Map<*, *>? {
    val adInfo = extraData["adInfo"]
    if (adInfo is Map<*, *>) {
        return adInfo
    }

    return null
}

fun Channel.getAdPriceData(): Map<*, *>? {
    val adInfo = getAdInfo()
    if (adInfo != null) {
        val adPriceData = adInfo["adPriceData"]
        if (adPriceData is Map<*, *>) {
            return adPriceData
        }
    }

    return null
}

fun Channel.getAdPriceAmount(): Double? {
    val adPriceData = getAdPriceData()
    val amount = adPriceData?.get("amount")
    // Only a Double counts. A value of any other numeric type gives null.
    if (amount is Double) {
        return amount
    }

    return null
}

fun Channel.getAdPriceType(): String? {
    val adPriceData = getAdPriceData()
    val type = adPriceData?.get("type")
    if (type is String) {
        return type
    }

    return null
}

fun Channel.getAdTitle(): String? {
    val adInfo = getAdInfo()
    val title = adInfo?.get("adTitle")
    if (title is String) {
        return title
    }

    return null
}

fun Channel.getBuyerId(): String? {
    val buyerId = extraData["buyerId"]
    if (buyerId is Double) return buyerId.toLong().toString()
    if (buyerId is String) return buyerId
    return null
}

/**
 * Whether this [RemoteMessage] is a valid push message, judged by its data payload.
 */
fun RemoteMessage.isValidPushMessage(): Boolean {
    // The chat client judges the data payload.
    return ChatClient.isValidRemoteMessage(data)
}

/**
 * Calculates [Channel.cid] from the notification data.
 * The data must contain the "channel_type" & "channel_id" keys.
 */
fun RemoteMessage.buildChannelCidFromPush(): String? {
    // Either key missing gives null. For example, type "t" and id "42" give "t:42".
    val channelType = data["channel_type"]
    if (channelType == null) {
        return null
    }

    val channelId = data["channel_id"]
    if (channelId == null) {
        return null
    }

    return "$channelType:$channelId"
}

/**
 * The current logged-in user
 *
 * @return [User] for logged in user
 */
fun MessageListViewModel.getCurrentUser(): User? {
    return currentMessagesState.value.currentUser
}

/**
 * Whether we has message other user
 *
 * @return true if hasMessage key & to be true of key user
 */
fun MessageListViewModel.hasMessagedOtherUser(): Boolean? {
    val current = getCurrentUserId()
    if (current != null) {
        // Null means no current user or no Boolean entry, which is not the same as false.
        return channel.getHasMessaged(current)
    }
    return null
}

/**
 * Whether we has message another user
 *
 * @param userId value
 * @return true if hasMessage key & to be true
 */
fun Channel.getHasMessaged(
    userId: String
): Boolean? {
    // hasMessaged is a map keyed by user id. A missing map, a missing key or a non-Boolean value
    // gives null.
    val value = (extraData["hasMessaged"] as? Map<*, *>)?.get(userId)
    if (value is Boolean) return value
    return null
}

/**
 * Truncate channel using cid
 *
 * @param cid Channel id
 * @param clearHistory [Boolean] included history
 * @return [Call]
 */
fun ChatClient.truncateChannelByCid(
    cid: String,
    clearHistory: Boolean = false
): Call<Unit> {
    val (channelType, channelId) = CidUtils.splitCid(cid)
    return hideChannel(
        channelType,
        channelId,
        clearHistory
    )
}

/**
 * Returns the image URL for a channel. Uses the channel image if present, else falls back
 * to the imageUrl extra data value, else an empty string.
 */
public fun Channel.getChannelImageUrl(): String {
    // A blank image counts as absent. A non-String imageUrl falls through to "".
    return image.nullIfBlank() ?: extraData["imageUrl"] as? String ?: ""
}

/**
 * Whether we are selling this [Channel]
 */
fun MessageListViewModel.isSellerOfChannel(): Boolean? {
    val current = getCurrentUserId()
    if (current != null) {
        // A missing sellerId gives false here, not null.
        return current == channel.getSellerId()
    }
    return null
}

/* ========== Warning ========== */
/**
 * Returns whether this message is a warning message for you.
 */
fun Message.isWarningMessage(): Boolean {
    // Any? equality is used, so only the exact String "WARNING" matches.
    return extraData["messageType"] == "WARNING"
}
/* ========== End of Warning ========== */

/* ========== Payments ========== */
/**
 * Returns whether this event is GTEvent.
 */
val ChatEvent.isGtEvent: Boolean
    get() = type == "GT_EVENT"

/**
 * Returns whether this message is a payments message.
 */
fun Message.isPaymentsMessage(): Boolean {
    return extraData["messageType"] == "GT_PAYMENTS"
}

fun Message.isPaymentsSuccessMessage(): Boolean {
    return extraData["messageType"] == "GT_PAYMENTS_SUCCESS"
}
/* ========== End of Payments ========== */

/* ========== Restrictions ========== */
fun MessageListViewModel.isCurrentUserRestricted(): Boolean = channel.isUserRestricted(getCurrentUserId())

/**
 * A null current user id finds no other member, so this gives false.
 */
fun MessageListViewModel.isCurrentUserBanned(): Boolean = channel.isBanned(getCurrentUserId())

fun MessageListViewModel.isCurrentUserShadowBanned(): Boolean = channel.isShadowBanned(getCurrentUserId())

fun Channel.isUserRestricted(currentUserId: String?): Boolean {
    return isBanned(currentUserId) || isShadowBanned(currentUserId)
}

fun Channel.isBanned(currentUserId: String?): Boolean {
    // Reads the banned flag of the other member's User. A null id or no other member gives false.
    val isBannedValue = getOtherMemberUser(currentUserId)?.banned
    return isBannedValue == true
}

fun Channel.isShadowBanned(currentUserId: String?): Boolean {
    // Unlike isBanned, shadowBanned is read from the Member, not its User.
    return getOtherMember(currentUserId)?.shadowBanned == true
}
/* ========== End of Restrictions ========== */

/* ========== Channel extra data as properties ========== */
@get:JvmName("sellerIdValue") val Channel.sellerId: String? get() = getSellerId()
@get:JvmName("buyerIdValue") val Channel.buyerId: String? get() = getBuyerId()
@get:JvmName("adIdValue") val Channel.adId: String? get() = getAdId()
@get:JvmName("adTitleValue") val Channel.adTitle: String? get() = getAdTitle()

/**
 * Delete channel using cid
 *
 * @param cid Channel id
 * @return [Call]
 */
fun ChatClient.deleteChannel(cid: String): Call<Channel> {
    val (channelType, channelId) = CidUtils.splitCid(cid)
    return deleteChannel(channelType, channelId)
}

/* ========== Blocking and the conversation's sides ========== */
/** The other member of the channel, as the chat shows it. */
fun MessageListViewModel.otherUser(): User? = getOtherUser()

fun MessageListViewModel.otherUserId(): String? = getOtherUser()?.id

/** The current user is banned from chat as a whole. */
fun MessageListViewModel.isBlockedGlobally(): Boolean = getCurrentUser()?.banned == true

/** The current user has blocked (banned) the other member in this channel. */
fun MessageListViewModel.isBlockedByCurrentUser(): Boolean = channel.getOtherMember(getCurrentUserId())?.banned == true

/** No message can be sent: a global ban, or either side blocked in this channel. */
fun MessageListViewModel.isBlocked(): Boolean =
    isBlockedGlobally() || isBlockedByCurrentUser() || channel.members.any { it.user.id == getCurrentUserId() && it.banned }

/** The current user sells the ad of this channel. */
fun MessageListViewModel.isChannelOwner(): Boolean? = isSellerOfChannel()

/**
 * Whether the current user has written in this channel: the channel's hasMessaged entry, else a
 * message of the user in the list; null while the list is loading.
 */
fun MessageListViewModel.isOptedIn(): Boolean? =
    hasMessagedOtherUser() ?: if (currentMessagesState.value.isLoading) null else findLastMessageBySender(true) != null

/** The latest message sent by the current user ([isMine] true) or by the other side. */
fun MessageListViewModel.latestMessageFromOtherUser(isMine: Boolean): Message? =
    currentMessagesState.value.messageItems.filterIsInstance<MessageItemState>().lastOrNull { it.isMine == isMine }?.message
