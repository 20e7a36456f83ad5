package com.ebay.app.indexing

import android.net.Uri
import app.deeplink2.DeepLinkData

/**
 * Reads an external link (an app link from outside the app) into the deep-link data the analytics
 * keep: the link itself as campaign url and its first-order path (see [ExternalDeepLinkPaths]).
 */
class ExternalLinkParser(private val externalLinkUri: Uri) {

    fun parse(): DeepLinkData {
        val path = ExternalDeepLinkPaths.findByPath(externalLinkUri.host)
        return DeepLinkData(externalLinkUri, null, path.toString())
    }
}
