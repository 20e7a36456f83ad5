package com.ebay.app.syi.pre.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.RegularBodyLg
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.Text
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
        Text(
            "Search for a category",
            color = ThemeAccessors.textColors.secondary,
            style = TextStyle.RegularBodyLg()
        )
    }

    /**
     * Returns the lambda representing the search bar as the slot.
     *
     * @return A [@Composable] lambda that renders the search bar.
     */
    fun getSearchBarLambda(): @Composable () -> Unit = searchBarLambda
}
