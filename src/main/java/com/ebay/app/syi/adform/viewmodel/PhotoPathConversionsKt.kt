/*
 * Converts between photo path types: a PhotoPath becomes a source reference that prefers the local
 * location, and strings and URIs are wrapped as locations.
 */
package com.ebay.app.syi.adform.viewmodel

import android.net.Uri

fun PhotoPath.toPhotoSourceRef(): PhotoSourcePath? = when {
    // The flag is true for a local source; !! is needed because var properties cannot be
    // smart-cast.
    localPath != null -> PhotoSourcePath(localPath!!, true)
    remotePath != null -> PhotoSourcePath(remotePath!!, false)
    else -> null
}

fun String.toStringPhotoPath(): FilePhotoPath = FilePhotoPath(this)

fun Uri.toUriPhotoPath(): UriPhotoSource = UriPhotoSource(this)
