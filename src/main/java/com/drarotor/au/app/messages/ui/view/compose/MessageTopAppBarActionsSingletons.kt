/*
 * Holds the "more" (vertical dots) icon content for top app bar actions as two shared composable
 * lambdas: one tinted explicitly with the theme's primary content colour, and one that leaves the
 * tint to Icon's default.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import app.theme.ThemeAccessors

/**
 * Shared "more" icon content for the message top app bar actions.
 */
internal object MessageTopAppBarActionsSingletons {

    private object MoreIconLambda {
        @Composable
        fun renderMoreIcon() {
            Icon(
                imageVector = Icons.Default.MoreVert,
                contentDescription = "more",
                tint = ThemeAccessors.contentColors.primary,
            )
        }
    }

    /**
     * Stored once on the object, so every caller gets the same lambda instance.
     */
    val moreIconLambda: @Composable () -> Unit = { MoreIconLambda.renderMoreIcon() }

    private object TintedMoreIconLambda {
        @Composable
        fun renderTintedMoreIcon() {
            // No tint argument is passed, so the icon takes Icon's default tint from the
            // surrounding content colour.
            Icon(
                imageVector = Icons.Default.MoreVert,
                contentDescription = "more",
            )
        }
    }

    val tintedMoreIconLambda: @Composable () -> Unit = { TintedMoreIconLambda.renderTintedMoreIcon() }
}
