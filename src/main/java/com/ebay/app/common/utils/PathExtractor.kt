package com.ebay.app.common.utils

import java.net.URI
import java.net.URISyntaxException

/**
 * Extracts the path part of a link the API returns (e.g. "https://host/a/b?x=1" gives "/a/b").
 */
class PathExtractor {

    /**
     * The path of the link; a link that is already a bare path is returned without its query,
     * and null or unparseable text comes back unchanged.
     */
    fun extractPath(href: String?): String? {
        if (href == null) return null
        return try {
            URI(href.trim()).rawPath ?: href
        } catch (e: URISyntaxException) {
            href
        }
    }
}
