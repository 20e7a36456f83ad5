package com.ebay.app.syi.pre.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.regularBodyLg
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.text
import com.velderex.uicomponents.theme.ThemeColors

/**
 * Drawn in the palette's placeholder colour so it reads as a hint, not as entered text.
 */
internal val searchHintContent: @Composable () -> Unit = {
    text(
        "Search for a category",
        style = TextStyle.regularBodyLg(),
        color = ThemeColors.palette().placeholderText(),
    )
}
