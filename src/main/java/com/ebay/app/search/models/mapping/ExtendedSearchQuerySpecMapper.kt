/*
 * Turns an extended-search URL into an ExtendedSearchQuerySpec built from its query parameters, or
 * returns null when the string is null, empty or fails URLUtil's validity check.
 */
package com.ebay.app.search.models.mapping

import android.net.Uri
import android.webkit.URLUtil
import com.ebay.app.search.models.ExtendedSearchQuerySpec

class ExtendedSearchQuerySpecMapper {

    companion object {
        private const val DEFAULT_NEARBY = true
    }

    fun map(extendedSearchUrl: String?): ExtendedSearchQuerySpec? =
        if (extendedSearchUrl.isNullOrEmpty() || !URLUtil.isValidUrl(extendedSearchUrl))
            null
        else {
            // Absent parameters come through as null, except nearby, which falls back to true.
            Uri.parse(extendedSearchUrl).run {
                ExtendedSearchQuerySpec(
                    getQueryParameter("zoomType"),
                    getQueryParameter("sortType"),
                    getQueryParameter("distance"),
                    getBooleanQueryParameter("nearby", DEFAULT_NEARBY)
                )
            }
        }
}
