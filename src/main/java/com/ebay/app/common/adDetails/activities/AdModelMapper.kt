/*
 * Converts the app's Ad model into the velderex AdDetails and AdSummary types, field by field. Map
 * entries become AdLink or AdContactMethod objects with value first and key second. Optional
 * location text is parsed to doubles, and dates become strings. Each attribute's parallel value
 * and label lists are zipped into value elements padded with nulls.
 */
@file:JvmName("AdModelMapper")

package com.ebay.app.common.adDetails.activities

import com.ebay.app.common.models.AttributeData
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.toDateString
import com.velderex.ads.AdAddress
import com.velderex.ads.AdAttribute
import com.velderex.ads.AdCategory
import com.velderex.ads.AdContactMethod
import com.velderex.ads.AdDetails
import com.velderex.ads.AdExtendedIntroductionItem
import com.velderex.ads.AdLink
import com.velderex.ads.AdLocation
import com.velderex.ads.AdPrice
import com.velderex.ads.AdSummary
import com.velderex.ads.AdValueElement
import kotlin.math.max

/**
 * Pairs values and labels by index up to the longer list, so neither is cut off; for example, 3
 * values and 1 label give 3 elements, the last two with a null label, and two empty lists give an
 * empty result.
 */
private fun AttributeData.toAdValueElements(): List<AdValueElement> {
    return (0 until max(attributeValues.size, attributeValueLabels.size)).map { i ->
        AdValueElement(
            (if (i < attributeValues.size) attributeValues[i] else null),
            (if (i < attributeValueLabels.size) attributeValueLabels[i] else null)
        )
    }
}

/**
 * The locations list is null when locationId is null, otherwise it holds exactly one AdLocation
 * whose unparseable coordinates become null. Contact methods drop null keys and use the key's name
 * with the value's string form. A missing external reference id becomes an empty string.
 */
internal fun Ad.toAdDetails(): AdDetails {
    return AdDetails(
        id,
        AdPrice(
            priceValue,
            priceType
        ),
        highestPriceValue,
        title,
        description,
        pictures.map { picture ->
            com.velderex.ads.AdPicture(
                picture.imageUrls.map { (key, value) -> AdLink(value, key) },
                picture.localPath
            )
        },
        AdCategory(
            categoryId,
            categoryName
        ),
        null,
        type = adType,
        status = status.toString(),
        address = AdAddress(
            fullAddress, addressStreet, addressCity, addressState, addressZipCode,
            visibleOnMap, null, addressLongitude, addressLatitude
        ),
        locations =
            locationId?.let { id ->
                listOf(
                    AdLocation(
                        id, locationName,
                        locationLocalizedName,
                        locationLongitude?.toDoubleOrNull(),
                        locationLatitude?.toDoubleOrNull()
                    )
                )
            },
        visibleOnMap = visibleOnMap,
        neighborhood = neighborhood,
        userId = userId,
        phone = phoneNumber,
        contactMethods = contactMethods?.filterKeys { it != null }
            ?.map { (key, value) -> val vv = value.toString(); AdContactMethod(vv, key.name) },
        creationDateTime = creationDateOrNull?.toDateString(),
        startDateTime = postDateOrNull?.toDateString(),
        endDateTime = expirationDate?.toDateString(),
        viewAdCount = adViewCount,
        attributes = attributeDataList.map { attribute ->
            AdAttribute(attribute.name, attribute.displayString, attribute.toAdValueElements().toMutableList())
        },
        activeFeatures = activeFeatures.toList(),
        extendInfoItems = extendedInfos?.map { e ->
            AdExtendedIntroductionItem(
                e.name,
                e.path
            )
        },
        links = links.map { (key, value) -> AdLink(value, key) },
        externalReferenceId = externalReferenceId ?: "",
        externalSourceAdId = reaExternalSourceAdId,
        listingSource = listingSource,
        underServicedListing = underServicedListing
    )
}

/**
 * Only the first picture's image url is used, null when there are no pictures; the price value
 * comes from the optional price object while priceType is read from the ad itself.
 */
internal fun Ad.toAdSummary(): AdSummary {
    return AdSummary(
        id, title, pictures.firstOrNull()?.papiImageUrl,
        AdPrice(
            price?.priceValue,
            priceType
        ),
        activeListType = activeListingType
    )
}
