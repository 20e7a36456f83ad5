/*
 * Groups a dropdown's horizontal offset and width factor with a Modifier.
 */
package com.ebay.app.syi.adform.ui.dynamicviews

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

data class RenderState(
    val dropdownHorizontalOffset: Dp,
    val dropdownWidthFactor: Float,
    val modifier: Modifier,
)
