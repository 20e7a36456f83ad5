/*
 * Holds a photo's local and remote locations; either may be null, and both are mutable.
 */
package com.ebay.app.syi.adform.viewmodel

data class PhotoPath(
    var localPath: PhotoLocation?,
    var remotePath: PhotoLocation?,
)
