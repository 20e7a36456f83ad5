/*
 * Pairs an optional list of photo paths with the maximum number of photos allowed.
 */
package com.ebay.app.syi.adform.viewmodel

class PhotoInfoListData(
    val photoInfoList: List<PhotoPath>?,
    val maxPhotoNumber: Int,
)
