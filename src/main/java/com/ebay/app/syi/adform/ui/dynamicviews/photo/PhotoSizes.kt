package com.ebay.app.syi.adform.ui.dynamicviews.photo

import androidx.compose.ui.unit.dp

object PhotoSizes {
/** Photo tile size (120dp). */
val photoSize = 120.dp

/** Thumbnail size (64dp). */
val thumbnailSize = 64.dp
}
