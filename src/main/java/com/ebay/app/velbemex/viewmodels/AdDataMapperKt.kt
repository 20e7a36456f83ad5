/*
 * Maps ads between the API response, the AdData view model and the AdDetails model. toAdData
 * reformats postDate into "d MMM yyyy" display text but keeps endDate as the raw ISO string,
 * because AdData.endingSoonDate parses it later. toAdDetails then passes that display-form
 * postDate on as creationDateTime. The same date pattern is shared through getDateFormatter.
 */
package com.ebay.app.velbemex.viewmodels

import com.velderex.ads.AdCategory
import com.velderex.ads.AdDetails
import com.velderex.ads.AdLink
import com.velderex.ads.AdLocation
import com.velderex.ads.AdPicture
import com.velderex.ads.AdPrice
import app.ads2.toShareLinks
import api.AdResponse
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The English locale keeps the month abbreviation independent of the device locale, so day 5 of
 * March formats as "5 Mar" before the year.
 */
private fun createDateFormatter(): DateTimeFormatter =
    DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH)

/**
 * A new formatter is built on each call.
 */
fun getDateFormatter(): DateTimeFormatter = createDateFormatter()

fun formatIsoDate(isoString: String): String? {
    return try {
        // The default parse expects an ISO date-time with an offset. A string without one throws,
        // so the caller stores a null postDate.
        OffsetDateTime.parse(isoString).format(createDateFormatter())
    } catch (e: Exception) {
        null
    }
}

/**
 * A category is built only when categoryName is present, so a categoryId without a name is
 * dropped. Locations follow the same rule with locationName.
 */
fun AdData.toAdDetails(): AdDetails {
    return AdDetails(
        id = id,
        price = displayPrice?.let { AdPrice(it) },
        title = title,
        description = description,
        pictures = images.map { imageUrl ->
            AdPicture(listOf(AdLink(imageUrl, "normal")))
        },
        category = categoryName?.let {
            AdCategory(
                id = categoryId?.toString(),
                localizedName = it,
                l1Name = l1CategoryName
            )
        },
        status = status,
        locations = locationName?.let { listOf(AdLocation(id = locationId?.toString(), localizedName = it)) },
        creationDateTime = postDate,
        endDateTime = endDate,
        viewAdCount = viewCount?.toString(),
        links = toShareLinks(shareLink),
        userId = null
    )
}

/**
 * id falls back to the requested adId. A missing status becomes "ACTIVE", which makes isActive
 * true.
 */
fun AdResponse.toAdData(adId: String): AdData {
    return AdData(
        id = id ?: adId,
        title = title,
        description = description,
        displayPrice = displayPrice,
        images = images?.toList() ?: emptyList(),
        photo = photo,
        categoryId = categoryId,
        categoryName = categoryName,
        locationId = locationId,
        locationName = locationName,
        negotiable = negotiable ?: false,
        urgent = urgent ?: false,
        status = status ?: "ACTIVE",
        postDate = postDate?.let { formatIsoDate(it) },
        endDate = endDate,
        viewCount = viewCount,
        applyClicks = applyClicks,
        urlClicks = urlClicks,
        phoneViews = phoneViews,
        replyCount = replyCount,
        pageNum = pageNum,
        shareLink = shareLink,
        l1CategoryName = l1CategoryName
    )
}
