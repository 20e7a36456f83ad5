/*
 * Extension helpers that copy ad, chat channel, rating and message details into an Intent as
 * string-keyed extras for the screen it starts. The ad and channel helpers do nothing when their
 * argument is null and then return null; otherwise they return the Intent.
 */
package com.drarotor.au.app.messages

import app.payments.ribbon.AdInfo2
import android.content.Intent
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.User

fun Intent.putAdInfoExtras(adInfo: AdInfo2?) =
    adInfo?.let {
        putExtra("adId", it.id)
        putExtra("adTitle", it.title)
        putExtra("adPicture", it.imageUrl)
        putExtra("adPrice", it.amount)
        putExtra("priceType", it.priceType)
        putExtra("locationName", it.locationName)
        putExtra("locationId", it.locationId)
    }

fun Intent.putChannelExtras(channel: Channel?) =
    channel?.let {
        putExtra("channelId", it.cid)
        putExtra("sellerId", it.sellerId)
        putExtra("buyerId", it.buyerId)
    }

fun Intent.putRatingExtras(userId: String, channel: Channel) {
    putExtra("adId", channel.adId)
    putExtra("adTitle", channel.adTitle.orEmpty())
    putExtra("userId", userId)
    putExtra("channelId", channel.id)
    putExtra("isFromMessage", true)
    putExtra("adOwnerUserId", channel.sellerId.orEmpty())
    putExtra("ratingSource", "MESSAGE_CENTRE")
    // If no other member is found, the buyer, name, image and random-id extras are left out
    // entirely; when one is found, buyerId and receivingUserRandomId both get that member's id.
    val otherMember: User? = channel.getOtherMemberUser(currentUserId = userId)
    otherMember?.let { member ->
        putExtra("buyerId", member.id)
        putExtra("userName", member.name)
        putExtra("profileImageUrl", member.image)
        putExtra("receivingUserRandomId", member.id)
    }
}

fun Intent.putMessageExtras(adId: String, noImagesAd: Boolean) {
    putExtra("adId", adId)
    putExtra("isFromMessage", true)
    putExtra("noImagesAd", noImagesAd)
}
