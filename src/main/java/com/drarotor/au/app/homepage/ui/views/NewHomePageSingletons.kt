/*
 * Holds fixed composable lambdas for home page text: headings for saved and recent searches,
 * styled as titles with 16 dp top padding, and a post-ad button label. Because each is a property
 * of a single object, it is created once, so callers pass the same instance on every
 * recomposition.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import theme.ActionTypography
import theme.HeadingTypography
import app.theme.ThemeAccessors

/**
 * Singleton object to hold composable lambdas so they stay stable across recompositions.
 */
internal object NewHomePageSingletons {
    /**
     * Its LazyItemScope receiver lets it be passed straight as a lazy list item's content.
     */
    val savedSearchItemLambda: @Composable (LazyItemScope.() -> Unit) = {
        Text(
            "New in your saved search",
            modifier = Modifier.padding(top = 16.dp).testTag("savedSearch"),
            color = ThemeAccessors.contentColors.textColor,
            style = HeadingTypography.title
        )
    }
    /**
     * Differs from the saved-search heading only in its text and test tag.
     */
    val recentSearchItemLambda: @Composable (LazyItemScope.() -> Unit) = {
        Text(
            "Recent Searches",
            modifier = Modifier.padding(top = 16.dp).testTag("recentSearch"),
            color = ThemeAccessors.contentColors.textColor,
            style = HeadingTypography.title
        )
    }

    /**
     * Needs an AnimatedVisibilityScope receiver, and animateContentSize animates any change in the
     * label's size.
     */
    val postAdButtonLambda: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        Text(
            "Post an ad",
            modifier = Modifier.padding(start = 12.dp).animateContentSize(),
            color = ThemeAccessors.elevationScheme.labelColor,
            style = ActionTypography.label
        )
    }
}
