/*
 * Contract for resolving a path against a cache directory path, giving a string or null.
 */
package com.ebay.app.syi.adform.ui.items.photo.add

interface PathResolver {
    fun resolve(path: String, cacheDirPath: String): String?
}
