/*
 * Maps a PickerViewModel.Icon value to a themed image. Select and Unselect share the same tick
 * drawable and differ only in tint: the highlight accent colour for Select and the secondary
 * content colour for Unselect. Expand and Collapse each use their own drawable, tinted with the
 * primary content colour. Any other value reaches the else branch and renders nothing.
 */
package com.velderex.pickercategorylocation.ui.views

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.velderex.pickercategorylocation.ui.viewmodels.PickerViewModel
import com.velderex.uicomponents.R
import com.velderex.uicomponents.theme.ThemeColors

@Composable
fun ItemImage(icon: PickerViewModel.Icon) {
    // Each branch crops its drawable to the image bounds and applies a tint colour filter, so the
    // drawable's own colours are replaced.
    when (icon) {
        PickerViewModel.Icon.Select -> Image(
            painter = painterResource(R.drawable.ic_tick_white),
            contentDescription = "select icon",
            contentScale = ContentScale.Crop,
            colorFilter = ColorFilter.tint(ThemeColors.accentColors().highlight())
        )

        // Since Unselect reuses the tick drawable, the unselected state is shown only by the
        // dimmer secondary tint.
        PickerViewModel.Icon.Unselect -> Image(
            painter = painterResource(R.drawable.ic_tick_white),
            contentDescription = "unselect icon",
            contentScale = ContentScale.Crop,
            colorFilter = ColorFilter.tint(ThemeColors.contentColors().secondary())
        )

        PickerViewModel.Icon.Expand -> Image(
            painter = painterResource(R.drawable.ic_expand),
            contentDescription = "expand icon",
            contentScale = ContentScale.Crop,
            colorFilter = ColorFilter.tint(ThemeColors.contentColors().primary())
        )

        PickerViewModel.Icon.Collapse -> Image(
            painter = painterResource(R.drawable.ic_minus),
            contentDescription = "collapse icon",
            contentScale = ContentScale.Crop,
            colorFilter = ColorFilter.tint(ThemeColors.contentColors().primary())
        )

        else -> {}
    }
}
