/*
 * Converts a WatchlistItem into the ListingCardUiData a listing card renders, and is the only
 * shown caller of its three private helpers. The helpers drop details missing a value or icon,
 * build the location subtitle, and turn known feature labels into chips. The extension function
 * then chooses which template-specific fields are filled. Jobs get salary text and highlights,
 * services get the poster slogan, and every other card leaves those empty.
 */
package com.ebay.app.domain.watchlist.meteor.ui

import app.watchlist.model.WatchlistItem
import com.velderex.meteor.molecule.chips.ChipType
import com.velderex.meteor.organisms.listing_cards.ListingCardUiData
import com.velderex.meteor.organisms.listing_cards.ListingCardUiData.FeatureChip
import com.velderex.meteor.organisms.listing_cards.ListingCardUiData.ListingDetail
import com.velderex.meteor.organisms.listing_cards.ListingCardUiData.Rating
import com.velderex.meteor.organisms.listing_cards.ListingCardUiData.Template

/* ktlint-disable max-line-length */
private fun buildSubtitle(item: WatchlistItem): String? {
    // Distance is only shown next to a location text; a distance with no text gives no subtitle.
    val locationText = item.location?.text
    val distance = item.location?.distance
    return when {
        // For example, text "Town" and distance "5 km" give "Town · 5 km".
        locationText != null && distance != null -> "$locationText · $distance"
        locationText != null -> locationText
        else -> null
    }
}

// Keeps only details that have both a value and an icon
fun buildAttributes(item: WatchlistItem): List<ListingDetail> {
    return item.listingDetails.mapNotNull { detail ->
        val value = detail.value
        val icon = detail.icon
        // Blank strings count as missing, so an empty icon or value drops the whole detail.
        if (!value.isNullOrEmpty() && !icon.isNullOrEmpty()) {
            ListingDetail(value = value, icon = icon)
        } else {
            null
        }
    }
}

@Suppress("detekt:CyclomaticComplexMethod")
private fun buildChips(item: WatchlistItem): List<FeatureChip> {
    // Labels are upper-cased before matching, so "top" and "Top" both give the Top chip, and any
    // other label adds no chip.
    return item.featured.mapNotNull { raw ->
        when (raw.uppercase()) {
            "TOP" -> FeatureChip("Top", ChipType.PrimaryBlackMedium)
            "URGENT" -> FeatureChip("Urgent", ChipType.PrimaryNegativeMedium)
            else -> null
        }
    }
}

fun WatchlistItem.toListingCardUiData(): ListingCardUiData {
    // A null categoryId is sent as "0". The image uses the first image's large URL, or its small
    // one if that is null. A media count of zero or below gives no count label. Media info entries
    // without a type are skipped. The rating score is converted to Double.
    return ListingCardUiData(
        id = this.id.toString(),
        categoryId = (this.categoryId ?: 0).toString(),
        template = when (template) {
            // The when has no else branch, so adding a ListingTemplate value breaks compilation
            // until it is mapped here; GENERAL maps to the card's OTHER template.
            com.ebay.app.domain.watchlist.meteor.domain.ListingTemplate.JOBS -> Template.JOBS
            com.ebay.app.domain.watchlist.meteor.domain.ListingTemplate.SERVICES -> Template.SERVICES
            com.ebay.app.domain.watchlist.meteor.domain.ListingTemplate.GENERAL -> Template.OTHER
        },
        isHighlighted = isHighlighted,
        isWatchlisted = isOnWatchlist,
        imageUrl = media?.images?.firstOrNull()?.large ?: media?.images?.firstOrNull()?.small,
        heading = heading,
        mainHeading = mainHeading,
        dropPriceText = dropPriceText,
        mainHeadingInfo = mainHeadingInfo,
        listingDetails = buildAttributes(this),
        suburbAndDistance = buildSubtitle(this),
        age = age,
        features = buildChips(this),
        imagesCountLabel = media?.count?.takeIf { it > 0 }?.toString(),
        mediaInfoLabels = media?.mediaInfo?.mapNotNull { it.type } ?: emptyList(),
        salaryText = if (template == com.ebay.app.domain.watchlist.meteor.domain.ListingTemplate.JOBS) listingHighlights?.title else null,
        jobHighlights = if (template == com.ebay.app.domain.watchlist.meteor.domain.ListingTemplate.JOBS) listingHighlights?.items ?: emptyList() else emptyList(),
        posterLogoUrl = adPosterData?.logoUrl,
        adPoster = if (template == com.ebay.app.domain.watchlist.meteor.domain.ListingTemplate.SERVICES) adPosterData?.slogan else null,
        rating = review?.let { Rating(score = it.score.toDouble(), count = it.count) },
    )
}
