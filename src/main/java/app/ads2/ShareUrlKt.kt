/*
 * Turns an optional share URL into a list holding one "self-public-website" AdLink, or an empty
 * list when the URL is null.
 */
package app.ads2

import com.velderex.ads.AdLink

fun toShareLinks(shareUrl: String?): List<AdLink> =
    listOfNotNull(shareUrl?.let { AdLink(it, "self-public-website") })
