/*
 * Converts purchasable feature data into add-on card states and turns chosen cards back into
 * checkout add-ons. Building a card sets its status, banner texts and starting price from the
 * first duration. Checkout conversion reads whatever duration index the card holds, and the list
 * helper passes on only selected purchasable cards.
 */
package addon.ui

import com.ebay.app.velbemex.ui.v2.addons.AddOnCardStatus
import com.ebay.app.velbemex.viewmodels.VelbeMexFeatureStatus
import com.ebay.app.velbemex.viewmodels.VelbeMexFeaturesData
import com.ebay.app.velbemex.viewmodels.VelbeMexPurchasableFeature
import com.velderex.navigation.CheckoutAddOn

fun VelbeMexPurchasableFeature.toCardItem(): AddOnCardUiState {
    // Each duration's displayText joins label and price, e.g. "7 days" and "$5" give "7 days for
    // $5".
    val durationUiStates = durations.map { d ->
        AddOnDurationUiState(
            label = d.label,
            formattedPrice = d.formattedPrice,
            displayText = "${d.label} for ${d.formattedPrice}",
            price = d.price,
            days = d.days
        )
    }
    // The first duration matches selectedDurationIndex 0 below; with no durations, both prices
    // fall back to the feature's own.
    val smallestDuration = durationUiStates.firstOrNull()
    val priceForHeader = smallestDuration?.formattedPrice ?: formattedPrice
    val initialSelectedPrice = smallestDuration?.price ?: price

    // Any status other than PURCHASED or DISABLED shows as purchasable.
    val cardStatus = when (status) {
        VelbeMexFeatureStatus.PURCHASED -> AddOnCardStatus.PURCHASED
        VelbeMexFeatureStatus.DISABLED  -> AddOnCardStatus.DISABLED
        else                             -> AddOnCardStatus.PURCHASABLE
    }

    // Example: a null statusText with durationForStatus "7" gives "PURCHASED FOR 7 DAYS";
    // non-purchased cards get null.
    val resolvedPurchasedText = when (cardStatus) {
        AddOnCardStatus.PURCHASED -> when {
            !statusText.isNullOrEmpty() -> statusText
            !durationForStatus.isNullOrEmpty() -> "PURCHASED FOR $durationForStatus DAYS"
            else -> "PURCHASED"
        }
        else -> null
    }

    // Only a null statusText falls back here; an empty one is kept, unlike in the purchased
    // branch.
    val resolvedDisabledText = when (cardStatus) {
        AddOnCardStatus.DISABLED -> statusText ?: "ADD IMAGE TO UNLOCK"
        else -> null
    }

    // isSelected starts equal to isBooked, so booked features begin selected.
    return AddOnCardUiState(
        id = id,
        featureType = type,
        title = label,
        subtitle = description,
        status = cardStatus,
        isEnabled = isEnabled,
        isBooked = isBooked,
        isSelected = isBooked,
        isEditable = isEditable,
        purchasedText = resolvedPurchasedText,
        disabledText = resolvedDisabledText,
        durations = durationUiStates,
        selectedDurationIndex = 0,
        displayPrice = priceForHeader,
        selectedPrice = initialSelectedPrice,
        helpTitle = helpTitle.ifEmpty { label },
        helpBody = helpBody,
        helpImageUrl = helpImageUrl
    )
}

fun VelbeMexFeaturesData.toCardItems(): List<AddOnCardUiState> =
    purchasable.map { it.toCardItem() }
fun AddOnCardUiState.toCheckoutAddOn(): CheckoutAddOn {
    // getOrNull lets an out-of-range index fall back to the header prices, 0 days and an empty
    // option label.
    val selectedDuration = durations.getOrNull(selectedDurationIndex)
    return CheckoutAddOn(
        addOnType = featureType,
        label = title,
        description = subtitle,
        price = selectedDuration?.price ?: selectedPrice,
        formattedPrice = selectedDuration?.formattedPrice ?: displayPrice,
        durationDays = selectedDuration?.days ?: 0,
        displayOption = selectedDuration?.label ?: "",
        featureType = featureType
    )
}

/**
 * Selected cards that are purchased or disabled are left out.
 */
fun List<AddOnCardUiState>.purchasableCheckoutAddOns(): List<CheckoutAddOn> =
    filter { it.isSelected && it.status == AddOnCardStatus.PURCHASABLE }
        .map { it.toCheckoutAddOn() }
