/*
 * Builds an AdDetails model from a posting response: the public extension hands off to a private
 * builder that copies fields across and wraps ids, image URLs and the public web URL in the
 * model's own types.
 */
package com.ebay.app.syi.adform.ui.main

import com.velderex.ads.AdCategory
import com.velderex.ads.AdDetails
import com.velderex.ads.AdLink
import com.velderex.ads.AdLocation
import com.velderex.ads.AdPicture
import app.ads.posting.PostAdResponse

fun PostAdResponse.toAdDetails(): AdDetails = mapAdDetails(this)

private fun mapAdDetails(response: PostAdResponse): AdDetails {
    val id = response.id.toString()
    val price = response.adPriceData
    val category = AdCategory(id = response.categoryId)
    val locations = listOf(
        AdLocation(id = response.adLocationData.locationId)
    )
    val title = response.title
    // Each image URL becomes a picture with one link, and a null image list stays null instead of
    // becoming empty.
    val pictures = response.images?.map { AdPicture(links = listOf(AdLink(href = it))) }
    val state = response.adState
    // The page URL is the only link, tagged with a fixed rel value.
    val links = listOf(AdLink(href = response.seoUrl, rel = "self-public-website"))

    return AdDetails(
        id = id,
        price = price,
        title = title,
        pictures = pictures,
        category = category,
        status = state,
        locations = locations,
        links = links
    )
}
