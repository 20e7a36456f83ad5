/*
 * Defines the minimum touch-target size, 48dp, as one shared value.
 */
package com.ebay.app.syi.common.ui

import androidx.compose.ui.unit.dp

val minTouchTarget = 48.dp
