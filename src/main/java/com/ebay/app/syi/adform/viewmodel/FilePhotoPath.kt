package com.ebay.app.syi.adform.viewmodel

/**
 * A photo given by a file path or remote URL string.
 */
data class FilePhotoPath(val path: String) : PhotoLocation
