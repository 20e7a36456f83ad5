package com.ebay.app.syi.pre.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import common.regularBodyLgStyle
import common.text
import app.theme.ThemeAccessors

/**
 * Holds the composable lambda that renders the search bar text.
 *
 * This lambda can be used as a slot in reusable components.
 */
object SearchBarComposables {

    /**
     * Lambda rendering the "Search for a category" text.
     */
    private val searchBarLambda: @Composable () -> Unit = {
        text(
            "Search for a category",
            color = ThemeAccessors.textColors.secondary,
            heading = TextStyle.regularBodyLgStyle()
        )
    }

    /**
     * Returns the lambda representing the search bar as the slot.
     *
     * @return A [@Composable] lambda that renders the search bar.
     */
    fun getSearchBarLambda(): @Composable () -> Unit = searchBarLambda
}
