/*
 * Builds an `Ad` from an `AdDetails` by creating the `Ad` with the same id and copying each field
 * through its setters. Missing strings become "", missing lists become empty lists, and missing
 * flags become false. Nested lists are filtered so entries without the needed parts are dropped.
 * The status goes through `parseAdStatus`, and date strings go through `DateParser.parseDate`.
 */
package com.ebay.app.common.adDetails.activities

import com.ebay.app.common.models.AdPicture
import com.ebay.app.common.models.AdPictureList
import com.ebay.app.common.models.AttributeData
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo
import com.ebay.app.srp.utils.DateParser
import com.velderex.ads.AdDetails
import java.util.LinkedHashMap
import java.util.Locale

/** Maps a status string, case-insensitively, to an [Ad.AdStatus], or null when it is unknown. */
private fun parseAdStatus(status: String?): Ad.AdStatus? {
    // `Locale.ROOT` keeps matching independent of the device locale. For example, "Upload In
    // Progress" lowercases to "upload in progress" and maps to UPLOADING. A null status falls
    // through to null.
    return when (status?.lowercase(Locale.ROOT)) {
        "archived" -> Ad.AdStatus.ARCHIVED
        "active" -> Ad.AdStatus.ACTIVE
        "expired" -> Ad.AdStatus.EXPIRED
        "paused" -> Ad.AdStatus.PAUSED
        "payable" -> Ad.AdStatus.PAYABLE
        "pending" -> Ad.AdStatus.PENDING
        "inactive" -> Ad.AdStatus.INACTIVE
        "created" -> Ad.AdStatus.CREATED
        "upload in progress" -> Ad.AdStatus.UPLOADING
        "delayed" -> Ad.AdStatus.DELAYED
        "deleted" -> Ad.AdStatus.DELETED
        else -> null
    }
}

fun AdDetails.toAd(): Ad {
    // The Ad has getters of the same names (price, title, status ...): with() makes the AdDetails
    // the nearer receiver, so the reads below are the AdDetails' and the setters the Ad's.
    return Ad(id).apply { with(this@toAd) {
        // A missing price or amount is stored as an empty string, not null.
        setPriceValue(price?.amount ?: "")
        setPriceType(price?.priceType)
        setHighestPriceValue(highestPrice)

        setTitle(title ?: "")
        setDescription(description)

        // A null pictures list gives an empty `AdPictureList`. A picture with no links gets an
        // empty map rather than null.
        val picturesList = pictures?.map { pic ->
            // Only links that have both a rel and an href are kept
            AdPicture(pic.links?.mapNotNull { link ->
                val rel = link.rel
                val href = link.href
                // `toMap` keeps insertion order, and for a repeated rel the last href wins.
                if (rel != null && href != null) rel to href else null
            }?.toMap() ?: LinkedHashMap<String, String>()).apply {
                setLocalPath(pic.localPath)
            }
        } ?: emptyList()
        setPictures(AdPictureList(picturesList))

        setCategoryId(category?.id)
        setCategoryName(category?.localizedName)
        setAdType(type)

        // A null or unrecognised status skips `setStatus`, so the `Ad` keeps whatever status it
        // already had.
        parseAdStatus(status)?.let { setStatus(it) }

        setFullAddress(address?.fullAddress)
        setAddressStreet(address?.street)
        setAddressCity(address?.city)
        setAddressState(address?.state)
        setAddressZipCode(address?.zipCode)
        setVisibleOnMap(address?.visibleOnMap)
        setAddressLatitude(address?.latitude)
        setAddressLongitude(address?.longitude)

        // Only the first location is used. An empty or null list leaves id, name and coordinates
        // null, and coordinates are stored as strings.
        val loc = locations?.firstOrNull()
        setLocationId(loc?.id)
        setLocationName(loc?.localizedName)
        setLocationLatitude(loc?.latitude?.toString())
        setLocationLongitude(loc?.longitude?.toString())

        setNeighborhood(neighborhood)
        setUserId(userId)
        setPhoneNumber(phone)

        // Names that `fromString` does not recognise are dropped, and a missing enabled value
        // counts as false. A null `contactMethods` passes null to the setter rather than an empty
        // map.
        val contactMethodsMap = contactMethods?.mapNotNull { cm ->
            val method = cm.name?.let { Ad.ContactMethod.fromString(it) }
            val enabled = cm.enabled?.toBoolean() ?: false
            if (method != null) method to enabled else null
        }?.toMap()
        setContactMethods(contactMethodsMap)

        setCreationDate(DateParser.parseDate(creationDateTime))
        setExpirationDateOrNull(DateParser.parseDate(endDateTime))
        setPostDate(DateParser.parseDate(startDateTime))

        setAdViewCount(viewAdCount)

        // Null attributes are skipped. Values and labels each drop their own nulls separately, so
        // the two lists can differ in length.
        val attrsList = attributes?.mapNotNull { attr ->
            if (attr == null) null else AttributeData().apply {
                setName(attr.name ?: "")
                setAttributeValues(attr.valueElements?.mapNotNull { it.value } ?: emptyList())
                setAttributeValueLabels(attr.valueElements?.mapNotNull { it.localizedLabel } ?: emptyList())
            }
        } ?: emptyList()
        setAttributeDataList(attrsList)

        // `toSet` removes repeated feature entries.
        addActiveFeatures(activeFeatures?.toSet() ?: emptySet())

        extendInfoItems?.forEach { item ->
            addExtendedInfo(ExtendedInfo(item.name, item.url))
        }

        setExternalReferenceId(externalReferenceId)
        // Unlike picture links, these entries are not filtered for missing rel or href. A repeated
        // rel keeps its last href.
        setLinks(links?.associate { it.rel to it.href } ?: emptyMap())
        // These three fields never receive null: absent values become "" or false.
        setReaExternalSourceAdId(externalSourceAdId ?: "")
        setListingSource(listingSource ?: "")
        setUnderServicedListing(underServicedListing ?: false)
    } }
}
