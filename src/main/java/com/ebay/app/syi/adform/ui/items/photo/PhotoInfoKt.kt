/*
 * Converts a PhotoInfo into a PhotoPath, taking the remote path from the first link whose rel is
 * extraExtraLarge.
 */
package com.ebay.app.syi.adform.ui.items.photo

import com.ebay.app.syi.adform.viewmodel.PhotoPath
import com.ebay.app.syi.adform.viewmodel.toStringPhotoPath

fun PhotoInfo.toPhotoItem(): PhotoPath {
    // Stays null when linkGroup or its links are null or no link matches.
    val remotePath = linkGroup?.links
        ?.firstOrNull { it.rel == "extraExtraLarge" }
        ?.let { link -> link.href.toStringPhotoPath() }

    return PhotoPath(
        localPath = localPath,
        remotePath = remotePath
    )
}
