/*
 * Converts potential-buyer records into display rows: toPotentialBuyer drops nameless buyers,
 * picks an emoticon drawable from the rating type and turns the last message date into a short
 * elapsed-time label through formatTimeAgo.
 */
package app.buyerlist.ui

import app.myads.potentialbuyers.PotentialBuyer
import com.ebay.app.domain.myads.R
import com.ebay.app.domain.myads.api.potentialbuyers.RatingType
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

/** Computes "time ago" from an ISO date string, e.g. "3h", "2d", "1w". */
private fun formatTimeAgo(dateString: String?): String? {
    dateString ?: return null
    // An unparseable date returns null instead of throwing, so a bad timestamp only hides the
    // label.
    val date = try { Instant.parse(dateString) } catch (e: Exception) { return null }
    val now = Clock.System.now()
    val millis = now.toEpochMilliseconds() - date.toEpochMilliseconds()
    // A date in the future also gives no label.
    if (millis < 0) return null

    val seconds = millis / 1000
    val minutes = seconds / 60
    val hours = minutes / 60
    val days = hours / 24
    val weeks = days / 7

    // Each unit is truncated, not rounded: 90 minutes gives 1h and 13 days gives 1w.
    return when {
        seconds < 60 -> "${seconds}s"
        minutes < 60 -> "${minutes}m"
        hours < 24   -> "${hours}h"
        days < 7     -> "${days}d"
        else          -> "${weeks}w"
    }
}

/**
 * Maps a [PotentialBuyer] DTO to the UI-level [PotentialBuyerData].
 * Returns null when the buyer has no name.
 */
fun PotentialBuyer.toPotentialBuyer(): PotentialBuyerData? {
    val name = buyerName ?: return null

    // Any other rating type value leaves the emoticon null.
    val emojiRes: Int? = when (ratingType) {
        RatingType.POSITIVE -> R.drawable.ic_emoticon_happy
        RatingType.NEUTRAL -> R.drawable.ic_emoticon_neutral
        RatingType.NEGATIVE -> R.drawable.ic_emoticon_sad
        else -> null
    }

    return PotentialBuyerData(
        userName = name,
        lastMessage = lastMessage,
        lastMessageDate = formatTimeAgo(lastMessageReceivedDate),
        isRated = sellerAlreadyRated ?: false,
        userIcon = buyerProfilePhotoUrl,
        emoticonRes = emojiRes,
        id = buyerRandomUserId,
        conversationId = conversationId,
    )
}
