package com.ebay.app.syi.adform.ui.dynamicviews.photo

import androidx.compose.ui.unit.dp

/** Photo tile size (120dp). */
val photoSize = 120.dp

/** Thumbnail size (64dp). */
private val thumbnailSize = 64.dp
