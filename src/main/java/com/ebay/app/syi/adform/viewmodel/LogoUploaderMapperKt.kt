/*
 * Builds the logo uploader's view data from a server component, and supports only a single-photo
 * uploader. A photoCount other than 1, or missing common view data, yields null.
 */
package com.ebay.app.syi.adform.viewmodel

import androidx.compose.runtime.mutableStateOf
import app.component.Component
import adform.viewdata.parseStringList

fun Component.toLogoUploaderViewData(): LogoUploaderViewData? {
    val commonViewData = this.toCommonViewData() ?: return null

    return when (componentAttributes?.photoCount) {
        1 -> {
            // Only the first stored value is used. An empty value list leaves the remote path
            // null, and the local path always starts as null.
            val remotePath = value.parseStringList().firstOrNull()
                ?.toStringPhotoPath()

            val photoPath = PhotoPath(
                localPath = null,
                remotePath = remotePath
            )

            LogoUploaderViewData(
                viewData = commonViewData,
                photoPathState = mutableStateOf(photoPath),
                textInside = componentAttributes?.uploadText
            )
        }

        else -> null
    }
}
