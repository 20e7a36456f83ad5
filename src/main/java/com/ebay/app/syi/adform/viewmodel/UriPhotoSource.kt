package com.ebay.app.syi.adform.viewmodel

import android.net.Uri

/**
 * A photo picked from a content URI (gallery or camera).
 */
data class UriPhotoSource(val uri: Uri) : PhotoLocation
