package com.ebay.app.syi.common.ui

import androidx.compose.ui.unit.dp

/** Height of the full-width Next button at the foot of the listing form's pages. */
val nextButtonHeight = 48.dp
