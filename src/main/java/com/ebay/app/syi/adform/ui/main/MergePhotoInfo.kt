package com.ebay.app.syi.adform.ui.main

import com.ebay.app.syi.adform.viewmodel.PhotoPath
import com.ebay.app.syi.adform.viewmodel.setPhotoInfo
import adform.viewdata.GroupViewData

/**
 * Applies the photo info to the group when photos are present and returns the group.
 */
suspend fun mergePhotoInfo(groupViewData: GroupViewData, photos: List<PhotoPath>?): GroupViewData {
    // A null list leaves the group untouched. An empty list is still passed to setPhotoInfo.
    photos?.let { setPhotoInfo(groupViewData, it) }
    return groupViewData
}
