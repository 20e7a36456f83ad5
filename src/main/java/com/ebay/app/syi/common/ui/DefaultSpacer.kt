package com.ebay.app.syi.common.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * This will put a simple spacer with default values
 */
@Composable
fun DefaultSpacer(width: Int = 8, height: Int = 8) {
    // Both sizes are in dp and default to 8, so the default is an 8x8dp gap that works in a Row or
    // a Column.
    Spacer(Modifier.width(width.dp).height(height.dp))
}
