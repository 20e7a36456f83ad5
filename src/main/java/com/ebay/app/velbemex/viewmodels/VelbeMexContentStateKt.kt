/*
 * Builds a VelbeMexContentState from the listing data, the seller-profile state and the add-ons
 * state, deciding for each section whether to build it or leave it null. buildContentState is the
 * entry point. It maps each summary item through mapInfoItem, which calls formatLocation for the
 * Location row. Nothing is cached, so each call rebuilds the whole state from its arguments.
 */
package com.ebay.app.velbemex.viewmodels

import actions.buildActionDefs
import com.ebay.app.velbemex.ui.v2.sellerprofile.buildProfile
import heading.createSectionData
import performance.toSectionData

/**
 * The same data.status check controls both performance and bottomBar, so those two sections always
 * appear together or are both absent.
 */
internal fun buildContentState(
    data: VelbeMexData,
    sellerProfile: SellerProfileState,
    addOns: AddOnsState
): VelbeMexContentState {
    val imageUrls = data.media?.imageUrls.orEmpty()

    val actions = data.actions
    // A paused listing keeps the pause action so it can be unpaused
    val actionDefs = buildActionDefs(
        canEdit = actions?.canEdit == true,
        canPause = actions?.canPause == true || actions?.isPaused == true,
        isPaused = actions?.isPaused == true,
        canActivate = actions?.canActivate == true,
        canMarkAsSold = actions?.canMarkAsSold == true,
        canMarkAsClosed = actions?.canMarkAsClosed == true,
        canDelete = actions?.canDelete == true
    )

    val headingSectionData = createSectionData(data.adHeadingData, data.adPriceData)

    val performance = if (data.status == AdListingStatus.ACTIVE) {
        toSectionData(data.performance, data.packages)
    } else {
        null
    }

    // Expiry is checked first. An expired listing always gets the Repost card with an empty date,
    // and formatExpiryLabel is consulted only when isExpired returns false. A null label means
    // there is no expiry section.
    val listingExpiry = when {
        isExpired(data) -> VelbeMexListingExpiry(
            isExpired = true,
            expiryDateStr = "",
            title = "Your listing has expired",
            message = "Want to stay visible? Repost your previous ad or create a brand new one in just a few taps.",
            buttonText = "Repost"
        )
        else -> {
            val expiryDateStr = formatExpiryLabel(data)
            if (expiryDateStr != null) {
                VelbeMexListingExpiry(
                    isExpired = false,
                    expiryDateStr = expiryDateStr,
                    title = "Listing Expiring Soon",
                    message = "Your ad will expire on $expiryDateStr. Repost now so buyers don't miss it!",
                    buttonText = "Repost now"
                )
            } else {
                null
            }
        }
    }

    // An empty card list leaves the add-ons section null instead of building an empty one.
    val addOnsSection = if (addOns.cards.isNotEmpty()) {
        VelbeMexAddOns(cards = addOns.cards)
    } else {
        null
    }

    // A whitespace-only description is turned into null, the same as a missing one.
    val description = data.description?.takeIf { it.isNotBlank() }

    // Summary rows keep the order of data.summaryInfo; when there are no rows, the summary section
    // is null.
    val summaryInfoItems = data.summaryInfo
        .map { item -> mapInfoItem(item, data.adLocationData, data.adPosterData) }
    val listingSummary = if (summaryInfoItems.isNotEmpty()) {
        ListingSummaryState(summaryInfoItems)
    } else {
        null
    }

    // The PPSR card links to the report uuid when present, otherwise to the item's own value
    val ppsrCard = data.motorsInfo?.let {
        // Only the first item whose type is exactly "PPSR" is used; if the list is null or has no
        // such item, there is no card.
        it.buyWithConfidence
            ?.firstOrNull { item -> item.type == "PPSR" }
            ?.let { item ->
                val url = it.ppsrUuid ?: item.value
                // A blank URL from either source drops the card entirely.
                if (url.isNotBlank()) {
                    SellerCardState(
                        title = item.title,
                        description = item.description,
                        url = url
                    )
                } else {
                    null
                }
            }
    }

    // The profile section is built only when sellerProfile.data is non-null.
    val sellerProfileSectionData = sellerProfile.data?.let {
        buildProfile(
            sellerData = data.adPosterData,
            profileResponse = it,
            listingOriginUrl = data.website
        )
    }

    // The button reads Checkout when add-ons are selected and Promote otherwise, and the price is
    // always the add-ons total.
    val bottomBar = if (data.status == AdListingStatus.ACTIVE) {
        BottomBarState(
            hasSelectedAddOns = addOns.hasSelectedAddOns,
            formattedPrice = addOns.formattedTotalPrice,
            buttonText = if (addOns.hasSelectedAddOns) "Checkout" else "Promote"
        )
    } else {
        null
    }

    return VelbeMexContentState(
        imageUrls = imageUrls,
        actionDefs = actionDefs,
        heading = headingSectionData,
        performance = performance,
        listingExpiry = listingExpiry,
        addOns = addOnsSection,
        description = description,
        summaryInfo = listingSummary,
        ppsrCard = ppsrCard,
        sellerProfile = sellerProfileSectionData,
        bottomBar = bottomBar,
        helpDialog = addOns.helpDialog
    )
}

/**
 * Chooses the row type by exact, case-sensitive name. "Location" gives a map row with a resolved
 * address, and "Listed By" gives a row carrying the poster id as text, empty when unknown. Any
 * other name gives a plain label-and-value row.
 */
fun mapInfoItem(
    item: VelbeMexSummaryInfo,
    locationData: VelbeMexLocationData?,
    posterData: VelbeMexPosterData?
): VelbeMexRow = when (item.name) {
    "Location" -> VelbeMexRow.MapRow(
        itemValue = item.value,
        iconUrl = item.icon,
        address = formatLocation(locationData)
    )
    "Listed By" -> VelbeMexRow.ListedByRow(
        itemName = item.name,
        itemValue = item.value,
        iconUrl = item.icon,
        userId = posterData?.randomUserId?.toString().orEmpty()
    )
    else -> VelbeMexRow.RegularRow(
        leftText = item.name,
        rightText = item.value,
        iconUrl = item.icon
    )
}

// Falls back to "suburb, state" when the map address is missing or only a placeholder
private fun formatLocation(locationData: VelbeMexLocationData?): String {
    val mapAddress = locationData?.mapAddress.orEmpty()
    // For example, a mapAddress of "by appointment only" with suburb "Richmond" and a blank state
    // gives "Richmond", because the check ignores case and blank parts are filtered out.
    return if (mapAddress.isBlank() ||
        mapAddress.equals("Address available on request", ignoreCase = true) ||
        mapAddress.equals("By Appointment Only", ignoreCase = true)
    ) {
        listOfNotNull(locationData?.suburb, locationData?.state)
            .filter { it.isNotBlank() }
            .joinToString(", ")
    } else {
        mapAddress
    }
}
