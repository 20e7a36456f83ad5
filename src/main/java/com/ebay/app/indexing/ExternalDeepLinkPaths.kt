package com.ebay.app.indexing

import util.StringUtils

/**
 * Enumerates first-order paths we accept in deep links.
 */
enum class ExternalDeepLinkPaths(private val path: String) {
    SEARCH_HOST("search"),
    CATEGORY_HOST("category"),
    LOGIN_HOST("login"),
    HOME_HOST("home"),
    POST_HOST("post"),
    VIEW_AD_HOST("viewad"),
    MESSAGE_BOX_HOST("messagebox"),
    MY_ADS_HOST("myads"),
    LINK_HOST("link"),
    /**
     * Its path "Invalid" is in the map too, so a host spelled exactly "Invalid" also resolves
     * here.
     */
    INVALID_HOST("Invalid");

    override fun toString(): String = path

    companion object {
        private val COMPLETE_PATHS = buildPathMap()

        /**
         * Create a hashmap to hold String and ExternalDeepLinkPaths so we can easily map
         * from one to the other.
         */
        private fun buildPathMap(): HashMap<String, ExternalDeepLinkPaths> {
            val pathMap = HashMap<String, ExternalDeepLinkPaths>()
            // Keys are the path strings from toString(), so lookup is case-sensitive: "Search"
            // matches nothing.
            values().forEach { externalDeepLinkPath -> pathMap[externalDeepLinkPath.toString()] = externalDeepLinkPath }
            return pathMap
        }

        /**
         * Find the corresponding value given a path
         * @param path from URI
         * @return corresponding value, or INVALID_HOST if the argument is null or empty,
         * or there is no match
         */
        fun findByPath(path: String?): ExternalDeepLinkPaths = when {
            // A null or empty host gives INVALID_HOST, and an unknown host falls back to the same
            // value after the map lookup.
            StringUtils.isEmpty(path) -> INVALID_HOST
            else -> COMPLETE_PATHS[path] ?: INVALID_HOST
        }

    }
}
