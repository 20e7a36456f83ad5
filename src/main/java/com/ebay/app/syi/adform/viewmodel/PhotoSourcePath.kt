package com.ebay.app.syi.adform.viewmodel

/**
 * PhotoSourcePath represents a photo, used for both local and remote photos.
 * [isLocal] tells whether [path] points to a local photo
 */
data class PhotoSourcePath(val path: PhotoLocation, val isLocal: Boolean)
