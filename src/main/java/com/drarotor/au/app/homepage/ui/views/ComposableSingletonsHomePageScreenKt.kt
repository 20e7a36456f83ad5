/*
 * Defines four file-level composable lambdas with fixed home page text: two list section headings,
 * a "Show more" button label and an animated "Post an ad" label. Each lambda is a top-level val,
 * so one instance is created and then reused whenever these slots are filled.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velderex.uicomponents.theme.ButtonTextStyles
import com.velderex.uicomponents.theme.HeadingTextStyles
import com.velderex.uicomponents.theme.TextDefaults
import com.velderex.uicomponents.theme.ThemeColors

/**
 * The LazyItemScope receiver makes this content for a lazy list item. The 16dp top padding
 * separates the heading from the item above it.
 */
internal val `lambda-1`: @Composable LazyItemScope.() -> Unit = @Composable {
    Text(
        text = "Recent Searches",
        modifier = Modifier.padding(
            top = 16.dp
        ),
        color = ThemeColors.text().primary(),
        style = HeadingTextStyles.small()
    )
}
internal val `lambda-2`: @Composable LazyItemScope.() -> Unit = @Composable {
    Text(
        text = "New in your saved search",
        modifier = Modifier.padding(
            top = 16.dp
        ),
        color = ThemeColors.text().primary(),
        style = HeadingTextStyles.small()
    )
}
/**
 * The RowScope receiver fits a button's content slot. The 8dp padding on every side enlarges the
 * area around the label.
 */
internal val `lambda-3`: @Composable RowScope.() -> Unit = @Composable {
    Text(
        text = "Show more",
        modifier = Modifier.padding(
            all = 8.dp
        ),
        color = ThemeColors.text().primary(),
        style = ButtonTextStyles.regular()
    )
}
/**
 * animateEnterExit can only be called in an AnimatedVisibilityScope, so this label follows the
 * enter and exit transitions of the AnimatedVisibility that contains it.
 */
internal val `lambda-4`: @Composable() (AnimatedVisibilityScope.() -> Unit) = @Composable {
    Text(
        text = "Post an ad",
        modifier = Modifier.padding(
            start = 12.dp
        ).animateEnterExit(),
        color = ThemeColors.accent().content(),
        style = TextDefaults.label()
    )
}
