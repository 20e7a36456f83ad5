package com.drarotor.au.app.messages

import com.google.firebase.messaging.RemoteMessage
import app.messages.selection.k_2
import text.nullIfBlank
import chat.ChatTheme
import channels.CidUtils
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.e0_2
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
    val items = T0().value.f()
    // Picks the first item of type k_2 whose n() equals isMine, in list order; null when no item
    // matches.
    val selected = items.firstOrNull { it is k_2 && it.n() == isMine }
    return (selected as? k_2)?.a()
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
        return S0().getOtherMemberUser(current)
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
    // Both checks on the data payload must pass. && skips d when a already fails.
    return e0_2.a(data)
            && e0_2.d(data)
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
    return T0().value.c()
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
        return S0().getHasMessaged(current)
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
    return x1(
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
    return nullIfBlank(image) ?: extraData["imageUrl"] as? String ?: ""
}

/**
 * Whether we are selling this [Channel]
 */
fun MessageListViewModel.isSellerOfChannel(): Boolean? {
    val current = getCurrentUserId()
    if (current != null) {
        // A missing sellerId gives false here, not null.
        return current == S0().getSellerId()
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
val ChatTheme.isGtEvent: Boolean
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
fun MessageListViewModel.isCurrentUserRestricted(): Boolean = S0().isUserRestricted(getCurrentUserId())

/**
 * A null current user id finds no other member, so this gives false.
 */
fun MessageListViewModel.isCurrentUserBanned(): Boolean = S0().isBanned(getCurrentUserId())

fun MessageListViewModel.isCurrentUserShadowBanned(): Boolean = S0().isShadowBanned(getCurrentUserId())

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
