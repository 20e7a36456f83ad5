package com.drarotor.au.app.homepage.ui.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.ButtonTextStyles
import app.theme.ThemeAccessors

/**
 * Singleton object to hold lambda functions that need to be stable.
 */
internal object PopularCategoriesSingletons {
    // Button content: the "View all categories" label.
    val viewAllCategoriesLambda: @Composable RowScope.() -> Unit = {
        Text(
            "View all categories",
            modifier = Modifier.padding(8.dp),
            color = ThemeAccessors.contentColors.textColor,
            style = ButtonTextStyles.label()
        )
    }
}
